/*
 * Adapter that keeps its own copies of two string lists and reports their size as the item count.
 * It returns positions as both items and ids.
 */
package loader.loader.lazyloading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
   
    /**
     * Taken from this adapter's own activity.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private TextView textView;
    ArrayList<String> 	data1 =new ArrayList<String>();
    ArrayList<String> 	data2 =new ArrayList<String>();
    /**
     * Copies the lists pairwise; data2 must have at least as many items as data1.
     */
    public LazyAdapter(Activity a, ArrayList<String> data1, ArrayList<String> data2) {
        activity = a;
        for(int i=0;i<data1.size();i++)
        {
        	this.data1.add(data1.get(i));
        	this.data2.add(data2.get(i));
        }
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built with the application context rather than with the activity.
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        // The count follows data1 only; the constructor's pairwise copy keeps data2 the same
        // length.
        return data1.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the recycled view exactly as passed, without inflating or filling a row, so a
        // null convertView yields null.
        return convertView;
    }
}
