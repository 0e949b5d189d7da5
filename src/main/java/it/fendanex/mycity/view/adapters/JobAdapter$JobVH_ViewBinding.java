/*
 * Connects a job row's five TextView fields to views found by id in the row and clears them again.
 * The constructor fills the holder's fields once, and unbind nulls them. unbind works only once: a
 * second call finds no target and throws.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class JobAdapter$JobVH_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is how a later unbind call knows the
   * bindings are already cleared.
   */
  private JobAdapter.JobVH target;

  public JobAdapter$JobVH_ViewBinding(JobAdapter.JobVH target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, and the quoted field name
    // appears in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_indeed_job_title, "field 'title'", TextView.class);
    target.snippet = Utils.findRequiredViewAsType(source, R.id.item_indeed_job_abstract, "field 'snippet'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.item_indeed_job_company, "field 'company'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.item_indeed_job_address, "field 'address'", TextView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.item_indeed_job_publish_date, "field 'publishDate'", TextView.class);
  }

  @Override
  public void unbind() {
    JobAdapter.JobVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.snippet = null;
    target.company = null;
    target.address = null;
    target.publishDate = null;
  }
}
