/*
 * Shows a list of TypeValue items as localized type names: type 1 uses the document label, 2 the
 * image label, and any other value falls back to the general type column label.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class TypeAdapter extends TextAdapter {
    private String getTypeLabel(TypeValue type) {
        int returnId = R.string.web_upload_column_type;
        switch (type.type) {
            case 1:
                returnId = R.string.copy_panel_type_document;
                break;
            case 2:
                returnId = R.string.copy_panel_type_image;
                break;
        }
        return this.getContext().getString(returnId);
    }

    @Override
    public String toText(Object item) {
        return getTypeLabel((TypeValue) item);
    }

    public TypeAdapter(Context context, List<TypeValue> types) {
        super(context, R.layout.text_list_item, types);
    }
}
