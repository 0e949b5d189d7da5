/*
 * Shows Info modules as square tiles in a RecyclerView, three across, each with an icon and an
 * upper-case label. Each bind resizes the tile and picks the icon from a remote URL or a local
 * resource. It then tints the icon with the application's primary colour and sets the click
 * handler that passes the module to the listener.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;

import java.util.List;

public class ModulesAdapter extends RecyclerView.Adapter<ModulesAdapter.ModuleVH> {

    private List<Info> modules;

    private MyCityActivity myCityActivity;

    private OnModuleSelectedListener listener;

    public interface OnModuleSelectedListener {
        void onModuleSelected(Info module);
    }

    public ModulesAdapter(List<Info> modules, MyCityActivity myCityActivity, OnModuleSelectedListener listener) {
        // The list is stored as given; getItemCount calls size on it, so it must be non-null.
        this.modules = modules;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @Override
    public ModuleVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_module, parent, false);
        return new ModuleVH(view);
    }

    @Override
    public void onBindViewHolder(ModuleVH holder, int position) {
        holder.buildLayout(modules.get(position));
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    class ModuleVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_module_icon) ImageView image;
        @BindView(R.id.item_module_label) TextView title;

        private View view;

        public ModuleVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info module) {
            // Takes the first value from getScreenSizePx, subtracts 32 dp and divides by three
            // using integer division. For example, 1080 px with dpToPx(32) = 96 gives (1080 - 96)
            // / 3 = 328 px, which is used for both height and width.
            int size = (Utils.getScreenSizePx(myCityActivity)[0] - Utils.dpToPx(myCityActivity,32)) / 3;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            // Icon source in order of preference: app_icon, then icon_url, each used only when
            // non-null and non-empty. Otherwise the icon is a resource id looked up by the
            // module's id.
            if(module.app_icon != null && !module.app_icon.isEmpty()) {
                Picasso.get().load(module.app_icon).into(image);
            } else if(module.icon_url != null && !module.icon_url.isEmpty()) {
                Picasso.get().load(module.icon_url).into(image);
            } else {
                image.setImageResource(ModulesManager.getIcon(myCityActivity, module.id));
            }
            // The filter is set on the view, so it also tints a Picasso image that arrives after
            // this line runs.
            image.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);
            view.setOnClickListener(view -> listener.onModuleSelected(module));
            // The label follows the same order as the icon: app_name, then name, then title. title
            // is used without a check, so a null title throws.
            if(module.app_name != null && !module.app_name.isEmpty()) {
                title.setText(module.app_name.toUpperCase());
            } else if(module.name != null && !module.name.isEmpty()){
                title.setText(module.name.toUpperCase());
            } else {
                title.setText(module.title.toUpperCase());
            }
        }
    }
}
