package obfuscated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatix.pushtotalkplus.R;

import java.util.List;

/**
 * Shows the document chooser's rows in the given row layout: icon, name, size or item count, and
 * date.
 */
public class FileListAdapter extends ArrayAdapter<FileItem> {
    public final Context context;
    public final int layoutId;

    public FileListAdapter(Context context, int layoutId, List<FileItem> items) {
        super(context, layoutId, items);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        FileItem item = getItem(position);
        if (item != null) {
            ((TextView) view.findViewById(R.id.file_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.file_data)).setText(item.getData());
            ((TextView) view.findViewById(R.id.file_date)).setText(item.getDate());
            ImageView icon = (ImageView) view.findViewById(R.id.file_icon);
            // A file type without an icon ("invalid format") shows none.
            int iconId = context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName());
            if (iconId != 0) {
                icon.setImageResource(iconId);
            } else {
                icon.setImageDrawable(null);
            }
        }
        return view;
    }
}
