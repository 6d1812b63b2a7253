/*
 * Shows a password guide screen whose back button closes it and whose next button opens
 * IdAuthActivty for a result, passing on the current_account and subUname extras it was launched
 * with. When that child returns RESULT_OK, this screen finishes too, so a completed check removes
 * both screens.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

public class PwdGuideActivity extends BaseActivity
  implements View.OnClickListener
{
  private ImageButton backButton;
  private Button nextButton;
  private String currentAccount;
  private String subUname;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceHelper.getResourceId(this, "layout", "activity_pwd_guide"));
    this.currentAccount = getIntent().getStringExtra("current_account");
    this.subUname = getIntent().getStringExtra("subUname");
    this.backButton = ((ImageButton)findViewById(
      ResourceHelper.getId(this, "id", "base_title_imb")));
    this.nextButton = ((Button)findViewById(ResourceHelper.getId(this, "id", "next_btn")));
    this.backButton.setOnClickListener(this);
    this.nextButton.setOnClickListener(this);
  }

  public void onClick(View v) {
    int id = v.getId();
    if (id == ResourceHelper.getId(this, "id", "next_btn")) {
      Intent intent = new Intent(this, IdAuthActivty.class);
      // 536870912 is FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is reused rather than
      // stacked.
      intent.setFlags(536870912);
      intent.putExtra("current_account", this.currentAccount);
      intent.putExtra("subUname", this.subUname);

      startActivityForResult(intent, 1);
    } else if (id == ResourceHelper.getId(this, "id", "base_title_imb")) {
      finish();
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK (-1) closes the guide; a cancelled check leaves it open for another try.
    if (resultCode == -1)
      finish();
  }
}
