package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class ExtraIntentBuilder
{
	private final int listNameRes = R.string.intentExtraMenuListName;
	private final int listKeyRes = R.string.intentExtraMenuList;
	private final int labelRes = R.string.intentExtraLabelList;
	private final int hintRes = R.string.intentExtraHintList;
	private final int flagsKeyRes = R.string.intentExtraEnableList;

	/**
	 * An item whose values are put into the intent.
	 */
	public final static class Item
	{
		/** String resource of the action, 0 for none */
		public final int actionId;
		/** The name of the item */
		public final String name;
		/** String resource of the label, 0 for none */
		public final int labelRes;
		/** String resource of the hint, 0 for none */
		public final int hintRes;

		/** Whether the item will be enabled */
		public boolean enabled;

		public Item(final int action, final String reducedName, final int label, final int hint)
		{
			this.actionId = action;
			this.name = reducedName;
			this.labelRes = label;
			this.hintRes = hint;
			this.enabled = true;
		}

	}

	public ExtraIntentBuilder()
	{
		;
	}

	/**
	 * @return the resolved action strings, empty where there is no resource
	 */
	private static ArrayList<String> actionLabels(Context context, Item[] actionItems)
	{
		ArrayList<String> actionLabels = new ArrayList<String>();
		for (int i = 0; i < actionItems.length; i++)
		{
			actionLabels.add((actionItems[i].actionId == 0) ? "" : context.getString(actionItems[i].actionId));
		}
		return actionLabels;
	}

	/**
	 * @return the names of the items
	 */
	private static ArrayList<String> actionNames(Item[] actionItems)
	{
		ArrayList<String> actionLabels2 = new ArrayList<String>();
		for (int i = 0; i < actionItems.length; i++)
		{
			actionLabels2.add(actionItems[i].name);
		}
		return actionLabels2;
	}

	/**
	 * @return the resolved label strings, empty where there is no resource
	 */
	private static ArrayList<String> labels(Context context, Item[] actionItems)
	{
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < actionItems.length; i++)
		{
			labels.add((actionItems[i].labelRes == 0) ? "" : context.getString(actionItems[i].labelRes));
		}
		return labels;
	}

	/**
	 * @return the resolved hint strings, empty where there is no resource
	 */
	private static ArrayList<String> hints(Context context, Item[] actionItems)
	{
		ArrayList<String> hints = new ArrayList<String>();
		for (int i = 0; i < actionItems.length; i++)
		{
			hints.add((actionItems[i].hintRes == 0) ? "" : context.getString(actionItems[i].hintRes));
		}
		return hints;
	}

	/**
	 * @return the enabled flags in the order of the items
	 */
	private static boolean[] enabledFlags(Item[] actionItems)
	{
		boolean[] enable = new boolean[actionItems.length];
		for (int i = 0; i < actionItems.length; i++)
		{
			enable[i] = actionItems[i].enabled;
		}
		return enable;
	}

	/**
	 * Builds an intent carrying the values of the items as extras.
	 */
	public final Intent build(Context context, Item[] actionItems)
	{
		Intent action = new Intent();
		ArrayList<String> actionLabels = actionLabels(context, actionItems);
		action.putStringArrayListExtra(context.getString(listNameRes), actionLabels);
		ArrayList<String> actionNames = actionNames(actionItems);
		action.putStringArrayListExtra(context.getString(listKeyRes), actionNames);
		ArrayList<String> labels = labels(context, actionItems);
		action.putStringArrayListExtra(context.getString(labelRes), labels);
		ArrayList<String> hints = hints(context, actionItems);
		action.putStringArrayListExtra(context.getString(hintRes), hints);
		boolean[] enabled = enabledFlags(actionItems);
		action.putExtra(context.getString(flagsKeyRes), enabled);
		return action;
	}
}
