/*
 * Accepts a fixed set of child element ids at position 0 and builds ObjectList handlers for two of
 * them. Each child passes through two steps: createChild chooses its handler class, and
 * reportAttachError then decides whether the finished child is absorbed here or reported to
 * ElementBase. The class declares no fields, so accepted children are not reachable from it; for
 * these ids the effect is that they no longer reach the base class's attach reporting. Ids and
 * positions not listed get the base class behaviour in both methods.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContentBlock extends ElementBase {

  public ContentBlock(int localName, ElementId qName) {
    super(localName, qName);
  }

  /**
   * Returning early is the acceptance path: a listed id at position 0 exits before
   * super.reportAttachError, while every other combination falls through to the single super call
   * at the end.
   */
  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      // Only position 0 has an id list. The outer switch has no default, so any other position
      // skips straight to the base call.
      case 0: {
        // Ids are matched one by one, with no ranges, so accepting a new id means adding its own
        // case. For example, 486 and 488 return here, but 487 is absent and goes to the base
        // class. Likewise 350 is missing between 349 and 351, so these runs cannot be collapsed
        // into ranges without changing behaviour.
        switch (childId.getId()) {
          case  344: return;
          case  345: return;
          case  346: return;
          case  347: return;
          case  348: return;
          case  349: return;
          case  351: return;
          case  352: return;
          case  353: return;
          case  354: return;
          case  355: return;
          case  356: return;
          case  357: return;
          case  358: return;
          case  359: return;
          case  360: return;
          case  361: return;
          case  362: return;
          case  419: return;
          case  481: return;
          case  482: return;
          case  483: return;
          case  484: return;
          case  485: return;
          case  486: return;
          case  488: return;
          case  516: return;
          case  539: return;
          case  540: return;
          case  541: return;
          case  553: return;
          case  554: return;
          case  610: return;
          case  611: return;
          case  612: return;
          case  614: return;
          case  652: return;
          case  654: return;
          case  655: return;
          case  661: return;
          case  664: return;
          case  667: return;
          case  673: return;
          case  674: return;
          case  751: return;
          case  752: return;
          case  765: return;
          case  768: return;
          case  769: return;
          case  770: return;
          case  771: return;
          case  772: return;
          case  773: return;
          case  774: return;
          case  775: return;
          case  847: return;
          case  872: return;
          case  876: return;
          case  948: return;
          case  949: return;
          case  950: return;
          case  952: return;
          case  953: return;
          case  987: return;
          case  988: return;
          case  989: return;
          case 1090: return;
          case 1091: return;
          case 1092: return;
          case 1093: return;
          case 1094: return;
          case 1095: return;
          case 1096: return;
          case 1097: return;
          case 1098: return;
          case 1099: return;
          case 1100: return;
          case 1101: return;
          case 1102: return;
          case 1103: return;
          case 1104: return;
          case 1105: return;
          case 1106: return;
          case 1107: return;
          case 1108: return;
          case 1109: return;
          case 1110: return;
          case 1111: return;
          case 1112: return;
          case 1113: return;
          case 1114: return;
          case 1115: return;
          case 1116: return;
          case 1117: return;
          case 1118: return;
          case 1123: return;
          case 1149: return;
          case 1160: return;
          case 1168: return;
          case 1169: return;
          case 1215: return;
          case 1231: return;
          case 1233: return;
          case 1234: return;
          case 1252: return;
          case 1254: return;
          case 1308: return;
          case 1309: return;
          case 1357: return;
          case 1358: return;
          case 1359: return;
          case 1360: return;
          case 1361: return;
          case 1362: return;
          case 1363: return;
          case 1364: return;
          case 1365: return;
          case 1366: return;
          case 1367: return;
          case 1376: return;
          case 1385: return;
          case 1388: return;
          case 1467: return;
          case 1468: return;
          case 1470: return;
          case 1471: return;
          case 1472: return;
          case 1473: return;
          case 1510: return;
          case 1555: return;
          case 1559: return;
          case 1565: return;
          case 1609: return;
          case 1667: return;
          case 1676: return;
          case 1701: return;
          case 1704: return;
          case 1725: return;
          case 1726: return;
          case 1730: return;
          case 1779: return;
          case 1780: return;
          case 1824: return;
          case 1856: return;
          case 1857: return;
          case 1861: return;
          case 1862: return;
          case 1863: return;
          case 1864: return;
          case 1872: return;
          case 1873: return;
          case 1874: return;
          case 1875: return;
          case 1892: return;
          case 2041: return;
          case 2047: return;
          case 2048: return;
          case 2049: return;
          case 2050: return;
          case 2081: return;
          case 2090: return;
          case 2091: return;
          case 2092: return;
          case 2093: return;
          case 2094: return;
          case 2095: return;
          case 2096: return;
          case 2097: return;
          case 2098: return;
          case 2099: return;
          case 2112: return;
          case 2121: return;
          case 2147: return;
          case 2162: return;
          case 2230: return;
          case 2284: return;
          case 2288: return;
          case 2324: return;
          case 2325: return;
          case 2327: return;
          case 2328: return;
          case 2345: return;
          case 2364: return;
          case 2379: return;
          case 2389: return;
          case 2390: return;
          case 2391: return;
          // An unlisted id breaks out of both switches instead of returning, and that is what
          // routes it to the base class.
          default: {
            break;
          }
        }
        break;
      }
    }
    // Reached for unlisted ids at position 0 and for every other position; the arguments are
    // passed through unchanged.
    super.reportAttachError(position, childId, attachChild);
  }

  /**
   * Builds an ObjectList for ids 488 and 1824 at position 0, passing position as the handler's
   * first constructor argument. Both ids are also in the accept list above, so the finished list
   * returns early in reportAttachError rather than being reported to the base class.
   */
  @Override
  public final ElementHandler createChild(int position, ElementId childId) {
    switch (position) {
      case 0: {
        switch (childId.getId()) {
          case 488: return new ObjectList(position, childId);
          case 1824: return new ObjectList(position, childId);
          default: {
            break;
          }
        }
        break;
      }
    }
    // Falls back for anything not matched, including ids at position 0 other than 488 and 1824.
    return super.createChild(position, childId);
  }
}
