/*
 * Shows companies as cards with a wide thumbnail, a title and a summary, and forwards a tapped
 * company to the listener. Rows are taken from the list by position. buildLayout hides or sizes
 * the image, loads it with Picasso and fills the texts.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.CompanyVH> {

    private List<Info> companies;
    private MyCityActivity myCityActivity;
    private OnCompanySelectedListener listener;

    public interface OnCompanySelectedListener {
        void onCompanySelected(Info company);
    }

    public CompaniesAdapter(List<Info> companies, MyCityActivity myCityActivity, OnCompanySelectedListener listener){
        // A null list is swapped for an empty one, so the adapter reports zero rows.
        this.companies = companies == null ? new ArrayList<>() : companies;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CompanyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_company, parent, false);
        return new CompanyVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyVH holder, int position) {
        holder.buildLayout(companies.get(position));
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }


    class CompanyVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_company_grid_image)
        ImageView image;

        @BindView(R.id.item_company_grid_title)
        TextView title;

        @BindView(R.id.item_company_grid_abstract)
        TextView abstractText;


        private View view;


        public CompanyVH(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void buildLayout(Info info){

            // The image is hidden when there is no URL and made visible again otherwise, because a
            // recycled card may still be hidden from a previous item.
            if(info.image_thumb_url == null || info.image_thumb_url.isEmpty()){
                image.setVisibility(View.GONE);
            }else{
                image.setVisibility(View.VISIBLE);

                int screenWidth = Utils.getScreenSizePx(myCityActivity)[0];
                // The height is 9/16 of the screen width, with the integer division done first:
                // 1080 / 16 = 67, times 9 = 603 px, a little under the exact 607.5.
                int desiredHeigth = (screenWidth / 16) * 9;


                // The height is set before the image loads, so the card has its final size while
                // the placeholder is shown.
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.height = desiredHeigth;
                image.setLayoutParams(lp);

                // The requested bitmap is a center-cropped square with the computed height as its
                // side. The placeholder stands in while loading and on failure.
                Picasso.get().load(info.image_thumb_url)
                        .resize(desiredHeigth, desiredHeigth)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(image);
            }


            title.setText(info.title);
            abstractText.setText(info.abstract_text);

            // The listener is set again on each bind, so a reused card reports its current
            // company.
            view.setOnClickListener(view -> listener.onCompanySelected(info));
        }
    }
}
