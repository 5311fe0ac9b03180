/*
 * Converts between integer paper size ids and Android print framework MediaSize objects, in both
 * directions. initSizes has to run before either lookup, since it fills the two static maps and
 * they stay null until then. One map holds ids that reuse framework constants. The other holds ids
 * whose sizes are built from the service's paper dimensions and labels. findMediaSize checks the
 * constant map first and the built map second, while getIdForMediaSize searches the constant map
 * by media id, then parses the media id as a number, then falls back to 9.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.print.PrintAttributes;

import com.syveza.android.printservice.SIPrintService;

import java.util.HashMap;
import java.util.Map;

/**
 * The android.print classes used here exist only from API level 19, which is why the class targets
 * that level.
 */
@TargetApi(19)
public final class MediaSizeMapper {

	/**
	 * Maps ids to framework constants, and several ids share one constant; for example 1, 2, 18
	 * and 54 all map to NA_LETTER. It is null until initSizes assigns it.
	 */
	static Map<Integer, PrintAttributes.MediaSize> mediaSizes;

	/**
	 * Converts a paper size id into a media size.  Ids not mapped explicitly
	 * are looked up among the service paper sizes.
	 * @param paperSizeInt the paper size id
	 * @return the media size, or null if the id is not known
	 */
	public static PrintAttributes.MediaSize findMediaSize(int paperSizeInt) {

		// The two maps have no keys in common, so the lookup order never hides an entry. An id
		// found in neither map makes the method return null.
		PrintAttributes.MediaSize mediaSize = mediaSizes.get(paperSizeInt);
		if(mediaSize == null){
			ServicePaperSize s = serviceSizes.get(paperSizeInt);
			if(s != null) {
				mediaSize = s.getMediaSize();
			}
		}
		return mediaSize;
	}

	/**
	 * Converts a MediaSize to a paper size id
	 * 
	 * @param mediaSize the android MediaSize to convert to a paper size id
	 * @return the integer identifier for the mediaSize
	 */
	public static int getIdForMediaSize(final PrintAttributes.MediaSize mediaSize) {
		// Zero marks "not found". Because a HashMap iterates in no fixed order, a constant held
		// under several ids may yield any of them; ISO_A4, for instance, may come back as 9, 10 or
		// 55.
		int paperSizeInt = 0;
		for (final Map.Entry<Integer, PrintAttributes.MediaSize> entry : mediaSizes.entrySet()) {
			// Matching compares id strings rather than object identity, so any MediaSize whose id
			// equals a constant's id matches that constant.
			if (mediaSize.getId().equals(entry.getValue().getId())) {
				paperSizeInt = entry.getKey();
				break;
			}
		}

		// Sizes built by ServicePaperSize use the decimal id as their MediaSize id, so parsing
		// recovers it; an id of "27" gives 27. Framework constant ids that are not numeric fail to
		// parse and give 0.
		if (paperSizeInt == 0) {
			paperSizeInt = ServicePaperSize.parseSizeId(mediaSize);
		}
		// Reached when the media id is not numeric or parses to 0.
		if (paperSizeInt == 0) {
			// fall back to the id mapped to ISO A4
			paperSizeInt = 9;
		}
		return paperSizeInt;
	}

	@SuppressLint("UseSparseArrays")
	public static void initSizes(final SIPrintService service) {

		// Each call allocates a fresh map and replaces the previous one rather than adding to it.
		// The local variable below shadows the field, so every put goes into the new map.
		mediaSizes = new HashMap<Integer, PrintAttributes.MediaSize>();
		Map<Integer, PrintAttributes.MediaSize> mediaSizes = MediaSizeMapper.mediaSizes;
		
		mediaSizes.put(1, PrintAttributes.MediaSize.NA_LETTER);
		mediaSizes.put(2, PrintAttributes.MediaSize.NA_LETTER);
		mediaSizes.put(3, PrintAttributes.MediaSize.NA_TABLOID);
		mediaSizes.put(4, PrintAttributes.MediaSize.NA_LEDGER);
		mediaSizes.put(5, PrintAttributes.MediaSize.NA_LEGAL);
		mediaSizes.put(8, PrintAttributes.MediaSize.ISO_A3);
		mediaSizes.put(9, PrintAttributes.MediaSize.ISO_A4);
		mediaSizes.put(10, PrintAttributes.MediaSize.ISO_A4);
		mediaSizes.put(11, PrintAttributes.MediaSize.ISO_A5);
		mediaSizes.put(12, PrintAttributes.MediaSize.JIS_B4);
		mediaSizes.put(13, PrintAttributes.MediaSize.JIS_B5);
		mediaSizes.put(17, PrintAttributes.MediaSize.NA_TABLOID);
		mediaSizes.put(18, PrintAttributes.MediaSize.NA_LETTER);
		mediaSizes.put(28, PrintAttributes.MediaSize.ISO_C5);
		mediaSizes.put(29, PrintAttributes.MediaSize.ISO_C3);
		mediaSizes.put(30, PrintAttributes.MediaSize.ISO_C4);
		mediaSizes.put(31, PrintAttributes.MediaSize.ISO_C6);
		mediaSizes.put(33, PrintAttributes.MediaSize.ISO_B4);
		mediaSizes.put(34, PrintAttributes.MediaSize.ISO_B5);
		mediaSizes.put(42, PrintAttributes.MediaSize.ISO_B4);
		mediaSizes.put(43, PrintAttributes.MediaSize.JPN_HAGAKI);
		mediaSizes.put(54, PrintAttributes.MediaSize.NA_LETTER);
		mediaSizes.put(55, PrintAttributes.MediaSize.ISO_A4);
		mediaSizes.put(61, PrintAttributes.MediaSize.ISO_A5);
		mediaSizes.put(62, PrintAttributes.MediaSize.JIS_B5);
		mediaSizes.put(66, PrintAttributes.MediaSize.ISO_A2);
		mediaSizes.put(67, PrintAttributes.MediaSize.ISO_A3);
		mediaSizes.put(69, PrintAttributes.MediaSize.JPN_OUFUKU);
		mediaSizes.put(70, PrintAttributes.MediaSize.ISO_A6);
		mediaSizes.put(71, PrintAttributes.MediaSize.JPN_KAKU2);
		mediaSizes.put(73, PrintAttributes.MediaSize.JPN_CHOU3);
		mediaSizes.put(74, PrintAttributes.MediaSize.JPN_CHOU4);
		mediaSizes.put(88, PrintAttributes.MediaSize.JIS_B6);
		mediaSizes.put(91, PrintAttributes.MediaSize.JPN_YOU4);
		mediaSizes.put(93, PrintAttributes.MediaSize.PRC_16K);
		mediaSizes.put(96, PrintAttributes.MediaSize.PRC_1);
		mediaSizes.put(97, PrintAttributes.MediaSize.PRC_2);
		mediaSizes.put(98, PrintAttributes.MediaSize.PRC_3);
		mediaSizes.put(99, PrintAttributes.MediaSize.PRC_4);
		mediaSizes.put(100, PrintAttributes.MediaSize.PRC_5);
		mediaSizes.put(101, PrintAttributes.MediaSize.PRC_6);
		mediaSizes.put(102, PrintAttributes.MediaSize.PRC_7);
		mediaSizes.put(103, PrintAttributes.MediaSize.PRC_8);
		mediaSizes.put(104, PrintAttributes.MediaSize.PRC_9);
		mediaSizes.put(105, PrintAttributes.MediaSize.PRC_10);

		// Sizes without a framework constant are built from the service's paper data.
		serviceSizes = new HashMap<Integer, ServicePaperSize>();
		// This local shadows the field in the same way, so the puts below fill the newly assigned
		// map.
		Map<Integer, ServicePaperSize> serviceSizes = MediaSizeMapper.serviceSizes;

		// Each constructor reads the paper table and the service's label at this point. Labels and
		// dimensions therefore stay fixed until initSizes runs again.
		serviceSizes.put(7, new ServicePaperSize(7, service));
		serviceSizes.put(15, new ServicePaperSize(15, service));
		serviceSizes.put(14, new ServicePaperSize(14, service));
		serviceSizes.put(27, new ServicePaperSize(27, service));
		serviceSizes.put(41, new ServicePaperSize(41, service));
		serviceSizes.put(32, new ServicePaperSize(32, service));
		serviceSizes.put(72, new ServicePaperSize(72, service));
		serviceSizes.put(68, new ServicePaperSize(68, service));
		serviceSizes.put(19, new ServicePaperSize(19, service));
		serviceSizes.put(20, new ServicePaperSize(20, service));
		serviceSizes.put(21, new ServicePaperSize(21, service));
		serviceSizes.put(22, new ServicePaperSize(22, service));
		serviceSizes.put(23, new ServicePaperSize(23, service));
		serviceSizes.put(35, new ServicePaperSize(35, service));
		serviceSizes.put(24, new ServicePaperSize(24, service));
		serviceSizes.put(25, new ServicePaperSize(25, service));
		serviceSizes.put(26, new ServicePaperSize(26, service));
		serviceSizes.put(36, new ServicePaperSize(36, service));
		serviceSizes.put(37, new ServicePaperSize(37, service));
		serviceSizes.put(38, new ServicePaperSize(38, service));
		serviceSizes.put(39, new ServicePaperSize(39, service));
		serviceSizes.put(40, new ServicePaperSize(40, service));
		serviceSizes.put(44, new ServicePaperSize(44, service));
		serviceSizes.put(45, new ServicePaperSize(45, service));
		serviceSizes.put(46, new ServicePaperSize(46, service));
		serviceSizes.put(47, new ServicePaperSize(47, service));
		serviceSizes.put(50, new ServicePaperSize(50, service));
		serviceSizes.put(51, new ServicePaperSize(51, service));
		serviceSizes.put(52, new ServicePaperSize(52, service));
		serviceSizes.put(53, new ServicePaperSize(53, service));
		serviceSizes.put(56, new ServicePaperSize(56, service));
		serviceSizes.put(57, new ServicePaperSize(57, service));
		serviceSizes.put(58, new ServicePaperSize(58, service));
		serviceSizes.put(59, new ServicePaperSize(59, service));
		serviceSizes.put(60, new ServicePaperSize(60, service));
		serviceSizes.put(63, new ServicePaperSize(63, service));
		serviceSizes.put(64, new ServicePaperSize(64, service));
		serviceSizes.put(65, new ServicePaperSize(65, service));
		serviceSizes.put(75, new ServicePaperSize(75, service));
		serviceSizes.put(76, new ServicePaperSize(76, service));
		serviceSizes.put(77, new ServicePaperSize(77, service));
		serviceSizes.put(78, new ServicePaperSize(78, service));
		serviceSizes.put(79, new ServicePaperSize(79, service));
		serviceSizes.put(80, new ServicePaperSize(80, service));
		serviceSizes.put(81, new ServicePaperSize(81, service));
		serviceSizes.put(82, new ServicePaperSize(82, service));
		serviceSizes.put(83, new ServicePaperSize(83, service));
		serviceSizes.put(84, new ServicePaperSize(84, service));
		serviceSizes.put(85, new ServicePaperSize(85, service));
		serviceSizes.put(86, new ServicePaperSize(86, service));
		serviceSizes.put(87, new ServicePaperSize(87, service));
		serviceSizes.put(89, new ServicePaperSize(89, service));
		serviceSizes.put(90, new ServicePaperSize(90, service));
		serviceSizes.put(92, new ServicePaperSize(92, service));
		serviceSizes.put(94, new ServicePaperSize(94, service));
		serviceSizes.put(95, new ServicePaperSize(95, service));
		serviceSizes.put(106, new ServicePaperSize(106, service));
		serviceSizes.put(107, new ServicePaperSize(107, service));
		serviceSizes.put(108, new ServicePaperSize(108, service));
		serviceSizes.put(109, new ServicePaperSize(109, service));
		serviceSizes.put(110, new ServicePaperSize(110, service));
		serviceSizes.put(111, new ServicePaperSize(111, service));
		serviceSizes.put(112, new ServicePaperSize(112, service));
		serviceSizes.put(113, new ServicePaperSize(113, service));
		serviceSizes.put(114, new ServicePaperSize(114, service));
		serviceSizes.put(115, new ServicePaperSize(115, service));
		serviceSizes.put(116, new ServicePaperSize(116, service));
		serviceSizes.put(117, new ServicePaperSize(117, service));
		serviceSizes.put(118, new ServicePaperSize(118, service));
		serviceSizes.put(119, new ServicePaperSize(119, service));
		serviceSizes.put(120, new ServicePaperSize(120, service));
		serviceSizes.put(123, new ServicePaperSize(123, service));
		serviceSizes.put(122, new ServicePaperSize(122, service));
		serviceSizes.put(121, new ServicePaperSize(121, service));
		serviceSizes.put(124, new ServicePaperSize(124, service));
		serviceSizes.put(125, new ServicePaperSize(125, service));
		serviceSizes.put(126, new ServicePaperSize(126, service));
		serviceSizes.put(6, new ServicePaperSize(6, service));
	}

	/**
	 * A media size built from the service's paper name and the paper's
	 * portrait dimensions.
	 */
	final static class ServicePaperSize {

		/**
		 * Media size built from the paper's name and dimensions.
		 */
		private final PrintAttributes.MediaSize mediaSize;

		/**
		 * Create an instance from data pulled from the paper.
		 * 
		 * @param id The id that the service expects for the media size.
		 * @param service the print service that supplies the paper's label
		 */
		ServicePaperSize(final int id, final SIPrintService service) {
			// The label comes from the service message for the id. When no message exists, the
			// id's digits serve as the label; for example, id 41 becomes the label "41".
			final PaperSize paperSize = Paper.findPaper(id);

			String label = service.getMessage(id);
			if(label == null){
				LogFacade.info("getPapersID returned null");
				label = String.valueOf(id);
			}

			// The MediaSize id is the decimal paper id, which is what lets parseSizeId map back.
			// Dimensions are inches times 1000, rounded half up to whole thousandths of an inch as
			// MediaSize expects; for example, 8.2677 in gives 8267.7 + 0.5 = 8268.2, which
			// truncates to 8268.
			mediaSize = new PrintAttributes.MediaSize(String.valueOf(id), label,
				(int) ((paperSize.getWidthIn(0) * 1000.0) + 0.5),
				(int) ((paperSize.getHeightIn(0) * 1000.0) + 0.5));
		}

		/**
		 * Returns 0 when the media id is not a decimal integer, for instance a framework
		 * constant's id. Integer.valueOf accepts a leading sign, so "-3" yields -3.
		 */
		public static int parseSizeId(final PrintAttributes.MediaSize size) {
			int id = 0;
			final String idString = size.getId();
			try {
				id = Integer.valueOf(idString).intValue();
			} catch (final NumberFormatException e) {
				LogFacade.trace("Bad paper size : " + idString);
			}
			return id;
		}

		/**
		 * @return The media size associated with the service paper.
		 */
		public final PrintAttributes.MediaSize getMediaSize() {
			return mediaSize;
		}
	}

	/**
	 * Holds the ids whose sizes come from the service. It is null until initSizes assigns it.
	 */
	static Map<Integer, ServicePaperSize> serviceSizes;
}
