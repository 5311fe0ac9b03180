/*
 * Turns an array of ControlLayout entries into list rows. Each entry's getWidth value serves both
 * as the layout resource to inflate and as its view-type key. The distinct keys are gathered in
 * the constructor in first-seen order. When a row is bound, types 1 and 2 get a title from
 * getHeight, and type 2 also gets a subtitle and an icon. Each row's card view takes the entry's
 * getID as its view id, and its click calls host.onMethodSelected with that id, so entry ids
 * double as method ids.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveza.printApp.utils.ui.ControlLayout;
import com.syveza.printApp.utils.ui.SingleLineControl;
import com.syveza.printApp.utils.ui.TwoLineControl;

import java.util.ArrayList;
import java.util.List;

public final class MethodListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ControlLayout[] layouts;
    /**
     * Distinct layout ids, where the list index is the view type. For example, widths A, B, A give
     * [A, B], a view-type count of 2, and view type 0 for the third row.
     */
    private final List<Integer> viewTypes;
    private AddPrinterFragment host;

    public MethodListAdapter(Context context, ControlLayout[] layouts) {
        this.inflater = LayoutInflater.from(context);
        this.layouts = layouts;

        this.viewTypes = new ArrayList<>();

        for (ControlLayout layout : layouts) {
            Integer widthId = layout.getWidth();

            if (!this.viewTypes.contains(widthId))
                this.viewTypes.add(widthId);
        }
    }

    /**
     * Must be set before any card is clicked, because the click listener calls the host directly.
     */
    public void setHost(AddPrinterFragment host) {
        this.host = host;
    }

    @Override
    public int getViewTypeCount() {
        return this.viewTypes.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        ControlLayout item = (ControlLayout)getItem(position);
        // A row is disabled when its type is 1 or its id is 0. For example, type 2 with id 7 is
        // enabled.
        return ((1 != item.getType()) && (item.getID() != 0));
    }

    @Override
    public int getItemViewType(int position) {
        ControlLayout control;
        Integer id;

        control = (ControlLayout)this.getItem(position);
        id = control.getWidth();
        // indexOf compares the boxed Integers with equals, so equal ids map to the same view type.
        return this.viewTypes.indexOf(id);
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public Object getItem(int position) {
        return layouts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MethodViewHolder holder;
        ControlLayout layout;

        layout = (ControlLayout)this.getItem(position);
        // A new row is inflated when no recycled view is offered or the offered one fails
        // isViewReusable.
        if (convertView == null || !isViewReusable(convertView)) {
            int layoutId = layout.getWidth();

            convertView = this.inflater.inflate(layoutId, null);
            holder = new MethodViewHolder();

            // The holder records the entry id when the row is inflated, and that id is later
            // applied to both the row and its card.
            holder.id = layout.getID();
            holder.enabled = true;
            holder.titleView = (TextView)convertView.findViewById(android.R.id.text1);
            holder.subtitleView = (TextView)convertView.findViewById(android.R.id.text2);

            convertView.setTag(holder);
        } else {
            holder = (MethodViewHolder)convertView.getTag();
        }

        switch (layout.getType()) {
            case 1:
            case 2:
                // For types 1 and 2, getHeight holds the title string id. A value of 0 leaves the
                // existing text in place.
                int titleId = ((SingleLineControl)layout).getHeight();

                if (holder.titleView != null &&
                        titleId != 0) {
                    holder.titleView.setText(titleId);
                }

                if (layout.getType() == 2) {
                    TwoLineControl tlc = (TwoLineControl)layout;
                    // Type 2 layouts must contain imageViewIcon, because the icon is set without a
                    // null check.
                    ImageView iconView = (ImageView)convertView.findViewById(R.id.imageViewIcon);
                    int subtitleId = tlc.getSubtitle();

                    if (holder.subtitleView != null &&
                            subtitleId != 0) {
                        holder.subtitleView.setText(subtitleId);
                    }

                    iconView.setImageResource(tlc.getIconResId());
                }

                break;
        }

        // The row and card both take the entry id, so the click handler can recover the method
        // from v.getId().
        convertView.setId(holder.id);
        CardView view = (CardView)convertView.findViewById(R.id.origs_card_view);

        // Below Lollipop the card elevation is set to zero.
        if (view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setCardElevation(0.0f);
            view.setMaxCardElevation(0.0f);
        }

        if (view != null) {
            view.setId(holder.id);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.onMethodSelected(v.getId());
                }
            });
        }

        // The layout fix is applied to every row each time it is bound, whether inflated or
        // recycled.
        RelativeLayoutFixer.fixView(convertView);

        return convertView;
    }

    // A recycled view fits if it contains any of the known item layouts
    private boolean isViewReusable(View convertView) {
        boolean ret = false;

        if (convertView != null) {
            for (int id : this.viewTypes) {
                ret = convertView.findViewById(id) != null;

                if (ret) {
                    break;
                }
            }
        }

        return ret;
    }

    static final class MethodViewHolder {
        int id;
        TextView titleView;
        TextView subtitleView;
        boolean enabled;
    }
}
