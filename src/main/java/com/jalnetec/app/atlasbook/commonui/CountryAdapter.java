/*
 * Renders each country in a spinner as a gray localized label followed by the country name in
 * bold. The text is built as HTML and set on a TextView.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

class CountryAdapter extends ArrayAdapter<String>
{
   
   final CountrySpinner spinner;

   public CountryAdapter(CountrySpinner spinner, Context context, int textViewResourceId, String[] objects)
   {
      super(context, textViewResourceId, objects);
      this.spinner = spinner;
   }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      final String html;
      final LayoutInflater inflater;
      final View view;
      final TextView text;

      inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Reuses the recycled view when one is given and otherwise inflates simple_spinner_item; in
      // either case the root must be a TextView.
      view = (convertView == null) ? inflater.inflate(R.layout.simple_spinner_item, parent, false) : convertView;
      try {
         text = (TextView) view;
      }
      catch (ClassCastException e) {
         // A root that is not a TextView is logged, then rethrown as IllegalStateException with
         // the cast failure as its cause.
         Logger.error("CountryAdapter", "You must supply a resource ID for a TextView");
         throw new IllegalStateException(
         "CountryAdapter requires the resource ID to be a TextView", e);
      }
      
      // Example: for the item "Spain" the markup is the gray label and a colon, followed by
      // <b>Spain</b>.
      html = "<font color=\"gray\">" + getContext().getString(R.string.IDS_COUNTRY) + ": </font>" +
          "<b>" + getItem(position).toString() + "</b>";
      Logger.debug("CountryAdapter", "text html" + html);
      text.setText(Html.fromHtml(html));
      
      return view;
   }
}
