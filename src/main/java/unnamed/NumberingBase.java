/*
 * Keeps list numbering counters: defineLevels registers, per list code, a 9-entry array of restart
 * levels, and NumberingTracker keeps one LevelState of nine level counters per list id. The first
 * nextCounter for a list creates its state, which reads the restart array for that id, so
 * defineLevels must come first. Static helpers format a counter as letters, Roman numerals or
 * decimal, and compute a parent level.
 */
package unnamed;

import java.util.Hashtable;

public abstract class NumberingBase
{
	protected NumberingTracker levelTracker;
	protected ElementCache store;
	private final Hashtable levelDefinitions;
	
    public NumberingBase(ElementCache store)
    {
        this.store = store;
        
        levelTracker = new NumberingTracker();
        levelDefinitions = new Hashtable();
	}
	
	public final class NumberingTracker
	{
		private final Hashtable trackers = new Hashtable();
		/**
		 * Set by getCounter and nextCounter before any LevelState is built, because the LevelState
		 * constructor uses it to look up the list's restart array.
		 */
		int currentId = -1;
		
		NumberingTracker()
		{
		}
		
		/**
		 * Returns -1 both when the list has no state yet and when the level has not been numbered
		 * since its last reset.
		 */
		public final int getCounter(int listId, byte levelId)
		{
			currentId = listId;
			
			if (trackers.containsKey(listId)
				== false)
			{
				return -1;
			}
					
			LevelState state = (LevelState)trackers.get(listId);
			return state.getLevelCounter(levelId);
		}
		
		/**
		 * A list's first call stores a new state and returns initialValue unchanged; later calls
		 * delegate to advance.
		 */
		public final int nextCounter(int listId, byte levelId, int initialValue)
		{
			currentId = listId;
			
			if (trackers.containsKey(listId)
				== true)
			{
				LevelState state = (LevelState)trackers.get(listId);
				return state.advance(levelId, initialValue);			
			}
			else
			{
				LevelState state = new LevelState(levelId, initialValue);
				trackers.put(listId, state);
				return initialValue;
			}
		}
		
		final class LevelState
		{
			/**
			 * For each of the nine levels, slot 0 holds the current value or -1 when unset, and
			 * slot 1 holds a pending offset of 0 or 1 that is added to the initial value when the
			 * level is next started.
			 */
			private final int[][] counters = new int[9][2];
			private byte lastLevel = -1;
			byte[] restartLevels;
			
			public LevelState(byte startLevel, int value)
			{
				restartLevels = (byte[])levelDefinitions.get(currentId);
				if (restartLevels == null
					|| restartLevels.length != 9)
				{
					throw new IllegalArgumentException("The restart level array is null or not of the required size");
				}
			
				for (int i = 0; i <= 8; i++) 
				{
					counters[i][0] = -1;
					counters[i][1] = 0;
				}

				counters[startLevel][0] = value;

			   // Levels shallower than the starting level are marked so that their first later use
			   // starts at initial + 1 rather than initial.
			   for (int i = 0; i < startLevel; i++)
			   {
					counters[i][1] = 1;
			   }

				lastLevel = startLevel;
			}

			/**
			 * An unset level starts at its pending offset plus initial; a set level increments.
			 * Intermediate levels between the previous and current level get offset 1 when their
			 * restart level is at or above the previous level, and deeper levels whose restart
			 * level is at least the current level are cleared. With all restart levels 8, calls at
			 * levels 0, 1, 0 with initial 1 return 1, 1, 2, and the last call clears level 1.
			 */
			public final int advance(byte currentLevel, int initial)
			{
				if (counters[currentLevel][0] == -1)
				{
					counters[currentLevel][0] = counters[currentLevel][1] + initial;
					counters[currentLevel][1] = 0;
				}
				else
				{
					counters[currentLevel][0]++;
				}

				int currValue = counters[currentLevel][0];

			   // increase ancestors start values
				for (int i = currentLevel - 1; i > lastLevel; i--) 
				{
					if (restartLevels[i] <= lastLevel) 
					{
						counters[i][1] = 1;
					}
				}

			   // reset descendant levels numbering if needed
			   for (int i = currentLevel+1; i <= 8; i++ )
			   {
					if (currentLevel <= (int)restartLevels[i])
					{
						counters[i][0] = -1;
						counters[i][1] = 0;
					}
			   }

               lastLevel = currentLevel;
               return currValue;
			}
			
			public final int getLevelCounter(byte levelId)
			{
				return counters[levelId][0];
			}
		}
	}
	
	/**
	 * When nilBulletText is set the value is always plain decimal. Formats 2 and 3 give letters
	 * and 4 and 5 Roman numerals, with 3 and 5 uppercase and 2 and 4 lowercase. Format 0 gives an
	 * empty string, and any other code falls back to decimal.
	 */
	protected static String formatNumber(int value, byte format, boolean nilBulletText)
	{
		String text = "";

		if (nilBulletText == true)
		{
			return String.valueOf(value);
		}

		boolean flag = (format == 0x03 || format == 0x05);
		switch(format)
		{
			case 0x02:
			case 0x03:
				text = NumberFormats.toLetters(value, flag);
				break;
			
			case 0x04:
			case 0x05:
				text = NumberFormats.toRoman(value, flag);
				break;
				
			case 0x00: //none
				break;
			
			case 0x06:
			case 0x07:
			case 0x01:
			default:
				text = String.valueOf(value);
				break;
		}
		
		return text;
	}
	
	/**
	 * An expected level from 1 to currentLevel maps to expectedLevel - 1, and -1 maps to
	 * currentLevel - 1; anything else gives -1. With current 3, expected 2 gives 1, while 0 or 5
	 * give -1.
	 */
	protected static byte nextLevel(byte currentLevel, byte expectedLevel)
	{
		byte newLevel = -1; // marking invalid level
		
		if (expectedLevel > 0
			&& expectedLevel <= currentLevel)
		{
			newLevel = (byte)(expectedLevel - 1);
		}
		else if (expectedLevel == -1)
		{
			newLevel = (byte)(currentLevel - 1);
		}
		
		return newLevel;
	}
	
	protected final boolean isUndefined(int styleId)
	{
		return (levelDefinitions.containsKey(styleId)
			== false);
	}
	
	protected final void defineLevels(int listCode, byte[] restarts)
	{
		levelDefinitions.put(listCode, restarts);
	}
}
