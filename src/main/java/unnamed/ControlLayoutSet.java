/*
 * Holds six control layouts and hands them out in a fixed order. Each layout is built from a
 * layout resource, a title string, a default subtitle string, an icon drawable and a trailing
 * number.
 */
package unnamed;

import com.syveza.printApp.utils.ui.ControlLayout;
import com.syveza.printApp.utils.ui.TwoLineControl;

import java.util.ArrayList;
import java.util.Arrays;

public final class ControlLayoutSet {

    protected final ControlLayout firstLayout
            = new TwoLineControl(  R.layout.control_left_title_checkbox,
            R.string.main_paper_source,
            R.string.paper_source_auto,
            R.drawable.input_tray_64, 1);

    protected final ControlLayout secondLayout
            = new TwoLineControl( R.layout.control_center_title_subtitle_image,
            R.string.print_size,
            R.string.scale_none,
            R.drawable.scale_64, 4);

    protected final ControlLayout thirdLayout
            = new TwoLineControl( R.layout.control_center_title_subtitle_image,
            R.string.paper_orientation_title,
            R.string.paper_orientation_auto,
            R.drawable.paper_orientation_64, 9);

    protected final ControlLayout fourthLayout
            = new TwoLineControl( R.layout.control_center_title_subtitle_image,
            R.string.print_quality_title,
            R.string.print_quality_normal,
            R.drawable.print_quality_64, 8);

    protected final ControlLayout fifthLayout
            = new TwoLineControl( R.layout.control_center_title_subtitle_image,
            R.string.duplex,
            R.string.duplex_one_sided,
            R.drawable.one_sided_64, 6);

    protected final ControlLayout sixthLayout
            = new TwoLineControl( R.layout.control_center_title_subtitle_image,
            R.string.color_mode_title,
            R.string.color_mode_color,
            R.drawable.color_mode_64, 7);

    /**
     * This field comes after the six layouts because Java runs field initializers in declaration
     * order; placed above them, the array would hold only nulls.
     */
    ControlLayout[] layouts = new ControlLayout[] {
            firstLayout,
            secondLayout,
            thirdLayout,
            fourthLayout,
            fifthLayout,
            sixthLayout
    };

    /**
     * Returns a fresh ArrayList on each call, so callers can add or remove entries without
     * changing layouts; the ControlLayout objects themselves are shared.
     */
    public final ArrayList<ControlLayout> getControls() {
        return new ArrayList<ControlLayout>( Arrays.asList(layouts) );
    }

}
