package com.syvinex.zmps.conversion.docx;

import wordml.props.AbstractNumElement;
import wordml.props.BasePropertiesElement;
import wordml.props.FontRecord;
import wordml.props.NumberFormat;
import wordml.props.NumberingInstanceElement;
import wordml.props.NumberingLevelElement;
import wordml.props.PictureBulletElement;
import wordml.props.SuffixType;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.StyleCodes;

import java.util.ArrayList;

import unnamed.BoolParser;

/**
 * Keeps track of <w:num> elements during the parse, so the number with which
 * each paragraph is associated can be properly formatted.
 */
public final class NumberingManager extends ShapeHandlerBase {

	/**
	 * Holds information for a bulleted or numbered list of which an instance
	 * exists in the Word document.
	 */
	final static class NumInstance {
		/**
		 * An entry for each level in the attached abstract numbering structure,
		 * used to hold running counters as the list is processed.
		 */
		private static final class LevelCounter {
			/**
			 * The value of this counter.
			 */
			protected int value;

			/**
			 * The value to add to this counter when the level is next
			 * processed.
			 */
			protected int increment;
		}

		/**
		 * The Word XML element which defines this numbered entry.
		 */
		protected NumberingInstanceElement abstractNum = null;

		/**
		 * The current numbering level.
		 */
		private int currentLevel = 0;

		/**
		 * The current counter values.
		 */
		private LevelCounter[] levelCounters = null;

		/**
		 * The decimal ID value for this definition, pulled from the Word XML.
		 */
		protected int numId = 0;

		/**
		 * The parent manager.
		 */
		private NumberingManager owner = null;

		/**
		 * Constructs the instance.
		 * 
		 * @param o
		 *            The manager for this instance.
		 * @param ane
		 *            The corresponding Word XML element
		 */
		protected NumInstance(NumberingManager o, NumberingInstanceElement ane) {
			abstractNum = ane;
			numId = ane.numberId.intValue();
			owner = o;
		}

		/**
		 * Advance the level counters to a specific level of this formatted
		 * list, and re-initialize the counters of deeper levels which restart.
		 * A negative level only initializes the counters.
		 * 
		 * @param level
		 *            The new current level.
		 */
		private void advanceCounters(int level) {
			for (int i = level + 1; i < levelCounters.length; ++i) {
				int lr = 1;

				FontRecord lp = owner.resolveLevel(numId, i);

				if (lp != null) {
					if (lp.restart != null && level >= 0) {
						if ((lr = lp.restart.value.intValue()) != 0) {
							lr = (lr > level) ? 1 : 0;
						}
					}

					if (lr != 0) {
						lr = 1;

						if (lp.start != null) {// start value
							lr = lp.start.value.intValue();
						}

						levelCounters[i].increment = 0;
						levelCounters[i].value = lr;
					}
				}
			}

			if (level >= 0) {
				if (level > levelCounters.length - 1) {
					level = levelCounters.length - 1;
				}

				if (currentLevel >= level) {// forget deeper levels
					currentLevel = level - 1;
				}

				while (currentLevel < level) {
					++currentLevel;
					levelCounters[currentLevel].value += levelCounters[currentLevel].increment;
					levelCounters[currentLevel].increment = 1;
				}
			}
		}

		/**
		 * Ensure that the list of {@link LevelCounter} structures has been
		 * created and initialized.
		 */
		protected final void initCounters() {
			AbstractNumElement an = owner.findAbstractNum(abstractNum.abstractNumId.value
					.intValue());

			int li = 0;

			for (AbstractNumElement ae = an; ae != null; ae = owner
					.findAbstractNumByStyleLink(ae.numStyleLink.value)) {
				if (ae.levels != null) {
					li = Math.max(li, ae.levels.size());
				}

				if (ae.numStyleLink == null) {
					break;
				}
			}

			levelCounters = new LevelCounter[li];

			for (--li; li >= 0; --li) {
				levelCounters[li] = new LevelCounter();
			}

			advanceCounters(-1);
		}
	}

	/**
	 * The list of <w:abstractNum> elements which have been parsed.
	 */
	private ArrayList<AbstractNumElement> abstractNums = null;

	/**
	 * The largest set of levels of any abstractNum element which has been
	 * parsed.
	 */
	private int maxLevelCount = 0;

	/**
	 * The list of <w:num> elements which have been parsed.
	 */
	private ArrayList<NumInstance> numInstances = null;

	/**
	 * The list of {@link PictureBulletElement} entries which have been parsed.
	 */
	private ArrayList<PictureBulletElement> numOverrides = null;

	/**
	 * Creates the sub-manager within the given owner.
	 * 
	 * @param d
	 *            The DocxConverter which will own this sub-manager.
	 */
	public NumberingManager(DocxConverter d) {
		super(d);
	}

	@Override
	public final void onEnd(MarkupParser mp) {
		Log.logPrintf(2, "End event received in " + this.getClass().getName()
				+ "\n");

		MarkupParser.ElementFrame ef = mp.getAncestor(0);

		switch (ef.elementId.getId()) {
		case 334:
			if (abstractNums == null) {
				abstractNums = new ArrayList<AbstractNumElement>();
			}

			AbstractNumElement ae = (AbstractNumElement) ef.handler;

			abstractNums.add(ae);

			if (ae.levels != null && ae.levels.size() > maxLevelCount) {
				maxLevelCount = ae.levels.size();
			}

			break;

		case 1576:
			if (numInstances == null) {
				numInstances = new ArrayList<NumInstance>();
			}

			numInstances.add(new NumInstance(this,
					(NumberingInstanceElement) ef.handler));
			break;

		case 1583:
			if (numOverrides == null) {
				numOverrides = new ArrayList<PictureBulletElement>();
			}

			numOverrides.add((PictureBulletElement) ef.handler);
			break;

		default:
			break;
		}
	}

	/**
	 * Search for a parsed abstractNum record by its ID.
	 * 
	 * @param n
	 *            ID to search for
	 * @return The <w:abstractNum> element, or null if none was found
	 */
	private AbstractNumElement findAbstractNum(final int n) {
		if (abstractNums != null) {
			for (int i = 0; i < abstractNums.size(); ++i) {
				AbstractNumElement ae = abstractNums.get(i);

				if (n == ae.abstractNumId.intValue()) {
					return ae;
				}
			}
		}

		return null;
	}

	/**
	 * Search for a parsed abstractNum record by the name it is linked with.
	 * 
	 * @param s
	 *            Name to search for
	 * @return The <w:abstractNum> element, or null if none was found
	 */
	private AbstractNumElement findAbstractNumByStyleLink(String s) {
		if (abstractNums != null) {
			for (int i = 0; i < abstractNums.size(); ++i) {
				AbstractNumElement ae = abstractNums.get(i);

				if (ae.styleLink != null && ae.styleLink.value.equals(s)) {
					return ae;
				}
			}
		}

		return null;
	}

	/**
	 * Find a property override defined in a numbering instance definition for a
	 * given ilvl.
	 * 
	 * @param ne
	 *            The corresponding numbering instance.
	 * @param l
	 *            The required level.
	 * @return The associated override element, or {@code null} if none was
	 *         found.
	 */
	private static NumberingLevelElement findLevelOverride(
			NumberingInstanceElement ne, final int l) {
		if (ne.levels != null) {
			for (int i = 0; i < ne.levels.size(); ++i) {
				NumberingLevelElement lle = ne.levels.get(i);

				if (lle.levelIndex.intValue() == l) {
					return lle;
				}
			}
		}

		return null;
	}

	/**
	 * Find the {@code w:lvl} block for the specified level in an
	 * {@code w:abstractNum} object. This may be defined in this
	 * {@code w:abstractNum} or in the ones it links to.
	 * 
	 * @param ne
	 *            The {@code w:num} element being queried.
	 * @param l
	 *            The zero-based level number being searched for.
	 * @return The {@code w:lvl} information for the requested level, or
	 *         {@code null} if it wasn't found.
	 */
	private FontRecord findAbstractLevel(NumberingInstanceElement ne, final int l) {

		AbstractNumElement an = findAbstractNum(ne.abstractNumId.value.intValue());

		while (an != null) {
			if (an.levels != null) {
				for (int i = 0; i < an.levels.size(); ++i) {
					FontRecord np = an.levels.get(i);

					if (np.level.intValue() == l) {
						return np;
					}
				}
			}

			an = (an.numStyleLink == null) ? null : findAbstractNumByStyleLink(an.numStyleLink.value);
		}

		return null;
	}

	/**
	 * Find the static data associated with a list in the Word document.
	 * 
	 * @param n
	 *            The ID of the list to find.
	 * @return The associated {@link NumInstance}, or {@code null} if it wasn't
	 *         found.
	 */
	private NumInstance findNumInstance(final int n) {
		if (numInstances != null) {
			for (int i = 0; i < numInstances.size(); ++i) {
				NumInstance ni = numInstances.get(i);

				if (ni.numId == n) {
					if (ni.levelCounters == null) {
						ni.initCounters();
					}

					return ni;
				}
			}
		}

		return null;
	}

	/**
	 * From the master formatting data for numbering list levels, compute the
	 * string to print before each paragraph, and the leading whitespace to
	 * insert before the next element (depending on the suffix type and the
	 * level of the associated list).
	 * 
	 * @param s
	 *            The leader string from the &lt;w:lvlText&gt; element associated
	 *            with a particular level definition.
	 * @param n
	 *            The ID of the list to format. This is the value of the w:val
	 *            attribute of the &lt;w:numId&gt; element in the paragraph
	 *            properties of this paragraph.
	 * @param l
	 *            The level within the list to format. This is the value of the
	 *            w:val attribute of the &lt;w:ilvl&gt; element in the
	 *            &lt;w:numPr&gt; element associated with this paragraph.
	 * @return A String array which consists of, in order, the string to insert
	 *         before the paragraph and the leading whitespace to enter, at the
	 *         end of the prior element and before this paragraph, to properly
	 *         format the presentation based on the list properties and the
	 *         paragraph (tab, spaces, or nothing).
	 */
	public final String[] formatLevelText(final String s, final int n, int l) {
		String[] ar = new String[2];

		ar[0] = s;

		{
			char[] cr = { '\t' };

			ar[1] = new String(cr);// default to an isolated tab
		}

		NumInstance ni = findNumInstance(n);

		if (ni != null) {
			AbstractNumElement an = findAbstractNum(ni.abstractNum.abstractNumId.value
					.intValue());

			if (an != null && l >= 0 && l < ni.levelCounters.length) {
				ni.advanceCounters(l);

				NumberFormat[] lfs = new NumberFormat[l + 1];
				FontRecord[] nr = new FontRecord[l + 1];
				boolean af = false;

				for (int i = l; i >= 0; --i) {// collect master format settings
												// across all levels
					nr[i] = resolveLevel(n, i);// grab the numbering definition
												// at this level

					if (nr[i] != null) {
						lfs[i] = (!af && nr[i].numberFormat != null) ? nr[i].numberFormat.value
								: NumberFormat.DECIMAL;

						if (!af && nr[i].legalNumbering != null) {// lower levels fall
																// back to decimal
																// once the
																// property is set
																// or enabled
							af = nr[i].legalNumbering.value;
						}
					}
				}

				ar[0] = new String();

				for (int i = 0; i < s.length();) {// replace %N with the counter
													// value
					int ix = s.indexOf('%', i);

					if (ix < 0) {
						ar[0] += s.substring(i, s.length());
						break;
					}

					ar[0] += s.substring(i, ix);// text sans trailing %

					i = ix + 1;

					if (i >= s.length()) {
						break;
					}

					char cc = s.charAt(i);

					if (Character.isDigit(cc)) {
						int n2 = cc - '0';

						while (++i < s.length() && Character.isDigit(cc = s.charAt(i))) {
							n2 = n2 * 10 + (cc - '0');
						}

						if (--n2 >= 0 && n2 <= l) {
							{
								NumberFormat nf = (lfs[n2] != null) ? lfs[n2]
										: NumberFormat.DECIMAL;

								NumInstance.LevelCounter lc = ni.levelCounters[n2];
								String st = null;

								switch (nf){
								case DECIMAL:
									st = Integer.toString(lc.value);
									break;

								case DECIMAL_ZERO:
									st = (lc.value < 10) ? "0"
											+ Integer.toString(lc.value)
											: Integer.toString(lc.value);
									break;

								case HEX:
									st = Integer.toHexString(lc.value);
									break;

								case LOWER_LETTER:
									st = StyleCodes.formatNumber(nf, lc.value);
									break;

								case LOWER_ROMAN:
									st = BoolParser.toRoman(lc.value).toLowerCase();
									break;

								case UPPER_LETTER:
									st = StyleCodes.formatNumber(nf, lc.value);
									break;

								case UPPER_ROMAN:
									st = BoolParser.toRoman(lc.value);
									break;

								default:
									Log.logPrintf(
											2,
											"Unsupporting STNumberFormat \""
													+ nf.getXmlValue()
													+ "\" for numbering representation\n");
									st = Integer.toString(lc.value);
									break;
								}

								ar[0] += st;
							}
						}
					} else {// literal character
						ar[0] += cc;

						++i;
					}
				}

				FontRecord np = nr[nr.length - 1];// the requested level controls
												// the suffix

				if (np != null && np.suffix != null) {
					SuffixType st = np.suffix.mode;

					switch (st) {
					case NOTHING:
						ar[1] = null;// none
						break;

					case SPACE:
						ar[1] = new String() + ' ';
						break;
					case TAB:
						ar[1] = new String() + '\t';
						break;

					default:
						break;
					}
				}
			}
		}

		return ar;
	}

	/**
	 * Get properties which describe the positioning of a specific numbered list
	 * item, from the abstract numbering definition of the list.
	 * 
	 * @param nr
	 *            The numId which controls this particular paragraph run.
	 * @param lr
	 *            The ilvl which controls this list.
	 * @return The formatting properties which control the numbered list
	 *         presentation, or {@code null} if none could be found.
	 */
	public final FontRecord getLevelProperties(final int nr, final int lr) {
		FontRecord np = null;
		NumInstance ni = findNumInstance(nr);

		if (ni == null) {
			Log.logPrintf(2, "No entry found for numId = %d\n", nr);
		} else {
			np = findAbstractLevel(ni.abstractNum, lr);
		}

		return np;
	}

	/**
	 * Get the layout properties for a specific list item defined in an
	 * abstract-numbering level.
	 * 
	 * @see #getOverrideLayout(int, int)
	 * 
	 * @param nr
	 *            The numId which controls this particular paragraph run.
	 * @param lr
	 *            The ilvl which controls this list.
	 * @return The layout structure used to control the basic presentation of
	 *         list numbering, or null if it wasn't found.
	 */
	public final BasePropertiesElement getLevelLayout(final int nr, final int lr) {
		FontRecord np = getLevelProperties(nr, lr);
		BasePropertiesElement bx = null;

		if (np == null) {
			Log.logPrintf(2, "No level " + lr + " found for numId = " + nr
					+ "\n");
		} else {
			bx = np.paragraphProps;
		}

		return bx;
	}

	/**
	 * Resolve the list level properties for the requested level of the
	 * requested list.
	 * 
	 * @param nr
	 *            The ID of the list with the desired properties.
	 * @param lx
	 *            The list level from which to extract the properties.
	 * @return The representing FontRecord containing all defined list level
	 *         properties, or {@code null} if no information could be found for
	 *         this list level.
	 */
	private FontRecord resolveLevel(final int nr, final int lx) {
		FontRecord np = null;
		NumInstance ni = findNumInstance(nr);

		if (ni != null) {
			NumberingInstanceElement ie = ni.abstractNum;

			NumberingLevelElement lr = findLevelOverride(ie, lx);
			FontRecord np2 = (lr != null) ? lr.level : null;

			FontRecord np1 = findAbstractLevel(ie, lx);

			if (np1 == null) {
				np = np2;
			} else {
				if (np2 == null) {
					np = np1;
				} else if (np1 != null && np2 != null) {// combine properties
														// from two sources
					np = new FontRecord(np1.namespaceId, np1.elementId);

					{
						np.level = np1.level;
						np.tentative = np1.tentative;
						np.legalNumbering = np1.legalNumbering;
						np.legacyProps = np1.legacyProps;
						np.justification = np1.justification;
						np.picBulletId = np1.picBulletId;
						np.restart = np1.restart;
						np.text = np1.text;
						np.numberFormat = np1.numberFormat;
						np.paragraphProps = np1.paragraphProps;
						np.paragraphStyle = np1.paragraphStyle;
						np.runProps = np1.runProps;
						np.start = np1.start;
						np.suffix = np1.suffix;
						np.templateCode = np1.templateCode;

						if (lr.levelIndex != null) {
							np.level = lr.levelIndex;
						}

						if (np2.legalNumbering != null) {
							np.legalNumbering = np2.legalNumbering;
						}

						if (np2.legacyProps != null) {
							np.legacyProps = np2.legacyProps;
						}

						if (np2.justification != null) {
							np.justification = np2.justification;
						}

						if (np2.picBulletId != null) {
							np.picBulletId = np2.picBulletId;
						}

						if (np2.restart != null) {
							np.restart = np2.restart;
						}

						if (np2.text != null) {
							np.text = np2.text;
						}

						if (np2.numberFormat != null) {
							np.numberFormat = np2.numberFormat;
						}

						if (np2.paragraphProps != null) {
							np.paragraphProps = np2.paragraphProps;
						}

						if (np2.paragraphStyle != null) {
							np.paragraphStyle = np2.paragraphStyle;
						}

						if (np2.runProps != null) {
							np.runProps = np2.runProps;
						}

						if (np2.start != null) {
							np.start = np2.start;
						}

						if (lr.startOverride != null) {// start override
							np.start = lr.startOverride;
						}

						if (np2.suffix != null) {
							np.suffix = np2.suffix;
						}

						if (np2.tentative != null) {
							np.tentative = np2.tentative;
						}

						if (np2.templateCode != null) {
							np.templateCode = np2.templateCode;
						}
					}
				}
			}
		}

		return np;
	}

	/**
	 * Get properties to control list level attributes stored in a
	 * numberingInstanceElement.
	 * 
	 * @param nr
	 *            The numId which is controling this particular paragraph run.
	 * @param lr
	 *            The ilvl which is controling this list.
	 * @return The level properties of the override, or {@code null} if none
	 *         was found.
	 */
	public final FontRecord getLevelOverride(final int nr, final int lr) {
		FontRecord np = null;

		NumInstance ni = findNumInstance(nr);

		if (ni == null) {
			Log.logPrintf(2, "No entry found for numId = %d\n", nr);
		} else {
			NumberingLevelElement lle = findLevelOverride(ni.abstractNum, lr);

			if (lle != null) {
				np = lle.level;
			}
		}

		return np;
	}

	/**
	 * Find layout properties for the level of a FontRecord object in which an
	 * instance override is defined for a particular list instance.
	 * 
	 * @see #getLevelLayout(int, int)
	 * 
	 * @param nr
	 *            The numId which controls this particular paragraph run.
	 * @param lr
	 *            The ilvl which controls this list.
	 * @return The overriding layout properties, or {@code null} if there was no
	 *         override at that level.
	 */
	public final BasePropertiesElement getOverrideLayout(final int nr,
			final int lr) {
		FontRecord np = getLevelOverride(nr, lr);

		return (np == null) ? null : np.paragraphProps;
	}

	@Override
	public final void onStart(MarkupParser mp) {
		Log.logPrintf(2, "Start event received in " + this.getClass().getName()
				+ "\n");

		MarkupParser.ElementFrame ef = mp.getAncestor(0);

		switch (ef.elementId.getId()) {
		case 1589:
			mp.addListener(this);
			break;

		default:
			break;
		}
	}
}
