/*
 * Displays recycling stations in a RecyclerView, one row per Info, with its title as plain text
 * and its description rendered as HTML in a WebView. The adapter reads the list given to its
 * constructor and inflates rows in onCreateViewHolder. StationVH.buildLayout fills each row and
 * hooks its tap to the supplied listener, which receives that row's Info.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;

import java.util.List;

public class RecyclingStationsAdapter extends RecyclerView.Adapter<RecyclingStationsAdapter.StationVH> {
    private MyCityActivity myCityActivity;
    private List<Info> stations;
    private int primaryColor;
    private OnStationSelectedListener listener;

    /**
     * Implemented by the caller to react when a station row is tapped.
     */
    public interface OnStationSelectedListener {
        void onStationSelected(Info info);
    }

    public RecyclingStationsAdapter(List<Info> stations, MyCityActivity myCityActivity, OnStationSelectedListener listener) {
        this.stations = stations;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
        primaryColor = myCityActivity.myCityApplication.PRIMARY_COLOR;

    }

    @Override
    public StationVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(myCityActivity).inflate(R.layout.item_recycling_station, parent, false);
        return new StationVH(view);
    }

    @Override
    public void onBindViewHolder(StationVH holder, int position) {
        holder.buildLayout(stations.get(position));
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    class StationVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_recycling_station_name)
        TextView name;
        @BindView(R.id.item_recycling_station_description)
        WebView description;
        private View view;

        public StationVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info info) {
            name.setText(info.title);

            // The description is wrapped in a full page that declares UTF-8, fits its width to the
            // device, loads the Titillium font from the app's assets, and sets the body's size and
            // background. info.description is inserted as is, so any markup it holds is rendered
            // as HTML.
            String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                    "<html><head>" +
                    "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                    "<meta name=\"viewport\" content=\"width=device-width\"/>" +
                    "<style type=\"text/css\">" +
                    "@font-face {font-family: Titillium-Regular;src: url(\"file:///android_asset/fonts/Titillium-Regular.otf\")}" +
                    "body {font-family: Titillium-Regular;font-size: 16px; font-color: #58595B;background-color: #E7EEF3}" +
                    "</style>" +
                    "</head><body style=\"margin: 0; padding: 0\">" +
                    info.description +
                    "</body></html>";
            // The MIME type and encoding both name UTF-8, matching the page's own meta tag.
            description.loadDataWithBaseURL("", html, "text/html; charset=utf-8", "UTF-8", "");
            // Rebinding replaces the listener, so a recycled row reports the station it currently
            // shows.
            view.setOnClickListener(view -> {
                listener.onStationSelected(info);
            });
        }
    }
}
