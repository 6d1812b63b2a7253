/*
 * Holds the radio button, name label and row view of a radio list row, each found once by id in
 * the constructor. Unlike RadioItemViewHolder it runs no not-null check, so a missing id leaves
 * that field null.
 */
package app.floatingmenu;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.motorola.stylus.R;

import androidx.recyclerview.widget.RecyclerView;

public final class RadioListViewHolder extends RecyclerView.ViewHolder {
  public final TextView nameText;
  
  public final RadioButton radioButton;
  
  public final View rowView;
  
  public RadioListViewHolder(View itemView) {
    super(itemView);
    View view = itemView.findViewById(R.id.radioButton);
    this.radioButton = (RadioButton)view;
    view = itemView.findViewById(R.id.itemName);
    this.nameText = (TextView)view;
    view = itemView.findViewById(R.id.itemRow);
    this.rowView = view;
  }
}
