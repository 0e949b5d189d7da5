/*
 * Connects the view fields of ReportDetailActivity to views in its layout, and releases them
 * later. The one-argument constructor searches the window's decor view. The two-argument
 * constructor searches a given root view, requiring each id to exist with the expected class.
 * unbind nulls every bound field and works once per binding.
 */
package it.fendanex.mycity.controllers.activities.report;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  private ReportDetailActivity target;

  public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
    // The decor view covers the whole window, so every id in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another class raises an error naming the
   * field, so layout and field types must stay in step.
   */
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.reportCategoryIcon = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_category_icon, "field 'reportCategoryIcon'", ImageView.class);
    target.reportCategoryText = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_category_text, "field 'reportCategoryText'", TextView.class);
    target.statusDate = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_status_date, "field 'statusDate'", TextView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_status_icon, "field 'statusIcon'", ImageView.class);
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_status_label, "field 'statusLabel'", TextView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_status_layout, "field 'statusLayout'", LinearLayout.class);
    target.createdAt = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_created_at, "field 'createdAt'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_title, "field 'title'", TextView.class);
    target.attachmentsLabel = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_attachments_label, "field 'attachmentsLabel'", TextView.class);
    target.attachmentsLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_attachments_layout, "field 'attachmentsLayout'", LinearLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_description, "field 'description'", WebView.class);
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_detail_report_gallery, "field 'galleryRecyclerView'", RecyclerView.class);
    // likeCta is bound as a plain View, so any view class with this id is accepted.
    target.likeCta = Utils.findRequiredView(source, R.id.item_share_report_like_layout, "field 'likeCta'");
    target.reply = Utils.findRequiredViewAsType(source, R.id.activity_report_detail_city_reply_message, "field 'reply'", TextView.class);
    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.activity_report_detail_city_reply_layout, "field 'replyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportDetailActivity target = this.target;
    // Calling unbind twice throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, which is what lets the check above catch
    // a second call.
    this.target = null;

    // Nulling the fields drops the activity's references to its views; using any of them after
    // unbind sees null.
    target.appBarLayout = null;
    target.toolbar = null;
    target.reportCategoryIcon = null;
    target.reportCategoryText = null;
    target.statusDate = null;
    target.statusIcon = null;
    target.statusLabel = null;
    target.statusLayout = null;
    target.createdAt = null;
    target.title = null;
    target.attachmentsLabel = null;
    target.attachmentsLayout = null;
    target.description = null;
    target.galleryRecyclerView = null;
    target.likeCta = null;
    target.reply = null;
    target.replyLayout = null;
  }
}
