// A stand-in for Google Maps (play-services-maps) written for this project, not the library.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

/**
 * A plain map view: a green background with its markers listed, one line each (the one whose
 * info window is open also shows its snippet). The lifecycle calls have nothing to start or stop.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xD8, 0xEB, 0xD0));
        text.setColor(Color.rgb(0x20, 0x30, 0x20));
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Hands the map over on the main looper, as the library does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = text.getTextSize() * 1.4f;
        float y = line;
        for (Marker marker : map.getMarkers()) {
            String label = "\u25CF " + (marker.getTitle() != null ? marker.getTitle() : marker.getPosition().latitude + ", " + marker.getPosition().longitude);
            if (marker.isInfoWindowShown() && marker.getSnippet() != null) {
                label += " \u2014 " + marker.getSnippet();
            }
            canvas.drawText(label, line / 2, y, text);
            y += line;
        }
    }
}
