/*
 * Connects a DetailActivity to the views of its inflated layout through ButterKnife, writing each
 * view straight into a package-visible field of the activity. The one-argument constructor
 * searches under the activity window's decor view, and the two-argument one searches under any
 * root it is given. Binding must come after the activity's content view is set, because the
 * lookups find only views already in the tree. unbind reverses the work by clearing this helper's
 * reference and every bound field, and it can succeed only once per instance.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private DetailActivity target;

  /**
   * Searches the whole window, so views from the content layout and from any layout included under
   * the decor view are found.
   */
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is missing under source, or a typed lookup finds a view of
   * another class, ButterKnife throws an error that quotes the field description string. A layout
   * change that drops or retypes one of these views therefore fails here, not later when the field
   * is used.
   */
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'customToolbar'", Toolbar.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.activity_detail_header_image, "field 'headerImage'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.activity_detail_publish_date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_detail_title, "field 'title'", TextView.class);
    target.abstractText = Utils.findRequiredViewAsType(source, R.id.activity_detail_abstract, "field 'abstractText'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.activity_detail_description, "field 'description'", WebView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.activity_detail_mapview, "field 'mapView'", MapView.class);
    target.attachmentsLabel = Utils.findRequiredViewAsType(source, R.id.activity_detail_attachments_label, "field 'attachmentsLabel'", TextView.class);
    target.attachmentsLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_attachments_layout, "field 'attachmentsLayout'", LinearLayout.class);
    // galleryLayout, metaDecoration, the like and share layouts and the three dividers are fetched
    // as plain View with no type check, so their layout element can be any View subclass.
    target.galleryLayout = Utils.findRequiredView(source, R.id.activity_detail_gallery_layout, "field 'galleryLayout'");
    target.galleryLabel = Utils.findRequiredViewAsType(source, R.id.activity_detail_gallery_label, "field 'galleryLabel'", TextView.class);
    target.galleryPreview = Utils.findRequiredViewAsType(source, R.id.activity_detail_gallery_preview, "field 'galleryPreview'", ImageView.class);
    target.gallerySeeMore = Utils.findRequiredViewAsType(source, R.id.activity_detail_gallery_see_more, "field 'gallerySeeMore'", TextView.class);
    target.relatedContainer = Utils.findRequiredViewAsType(source, R.id.activity_detail_related_container, "field 'relatedContainer'", LinearLayout.class);
    target.metaDecoration = Utils.findRequiredView(source, R.id.activity_detail_meta_decoration, "field 'metaDecoration'");
    target.metaLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_meta_layout, "field 'metaLayout'", LinearLayout.class);
    target.metaContainer = Utils.findRequiredViewAsType(source, R.id.activity_detail_meta_container, "field 'metaContainer'", LinearLayout.class);
    target.ctaLabel = Utils.findRequiredViewAsType(source, R.id.activity_detail_cta_label, "field 'ctaLabel'", TextView.class);
    target.ctaLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_cta_layout, "field 'ctaLayout'", LinearLayout.class);
    target.decorationLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_decoration_layout, "field 'decorationLayout'", FrameLayout.class);
    // The item_share ids must be in the same view tree as the detail ids, or these required
    // lookups fail.
    target.likeCounter = Utils.findRequiredViewAsType(source, R.id.item_share_like_counter, "field 'likeCounter'", TextView.class);
    target.shareCounter = Utils.findRequiredViewAsType(source, R.id.item_share_share_counter, "field 'shareCounter'", TextView.class);
    target.likeCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_label, "field 'likeCtaLabel'", TextView.class);
    target.shareCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_label, "field 'shareCtaLabel'", TextView.class);
    target.likeCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_icon, "field 'likeCtaIcon'", ImageView.class);
    target.shareCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_icon, "field 'shareCtaIcon'", ImageView.class);
    target.likeCtaLayout = Utils.findRequiredView(source, R.id.item_share_like_cta_layout, "field 'likeCtaLayout'");
    target.shareCtaLayout = Utils.findRequiredView(source, R.id.item_share_share_cta_layout, "field 'shareCtaLayout'");
    target.shareLayout = Utils.findRequiredView(source, R.id.item_share_layout, "field 'shareLayout'");
    target.dividerContacts = Utils.findRequiredView(source, R.id.activity_detail_divider_contacts, "field 'dividerContacts'");
    target.dividerGallery = Utils.findRequiredView(source, R.id.activity_detail_divider_gallery, "field 'dividerGallery'");
    target.dividerRelated = Utils.findRequiredView(source, R.id.activity_detail_divider_related, "field 'dividerRelated'");
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields below can still be nulled.
    DetailActivity target = this.target;
    // A second call, or a call after an earlier unbind, fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so code that runs after
    // unbind reads null rather than a view from a torn-down hierarchy.
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.customToolbar = null;
    target.headerImage = null;
    target.date = null;
    target.title = null;
    target.abstractText = null;
    target.description = null;
    target.mapView = null;
    target.attachmentsLabel = null;
    target.attachmentsLayout = null;
    target.galleryLayout = null;
    target.galleryLabel = null;
    target.galleryPreview = null;
    target.gallerySeeMore = null;
    target.relatedContainer = null;
    target.metaDecoration = null;
    target.metaLayout = null;
    target.metaContainer = null;
    target.ctaLabel = null;
    target.ctaLayout = null;
    target.decorationLayout = null;
    target.likeCounter = null;
    target.shareCounter = null;
    target.likeCtaLabel = null;
    target.shareCtaLabel = null;
    target.likeCtaIcon = null;
    target.shareCtaIcon = null;
    target.likeCtaLayout = null;
    target.shareCtaLayout = null;
    target.shareLayout = null;
    target.dividerContacts = null;
    target.dividerGallery = null;
    target.dividerRelated = null;
  }
}
