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
 * A plain map view: a green background with its markers listed, one line each. The one whose info
 * window is open stands in a white box with a dark border, its title in bold and its snippet
 * after it. The lifecycle calls have nothing to start or stop.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoWindow = new Paint();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xD8, 0xEB, 0xD0));
        text.setColor(Color.rgb(0x20, 0x30, 0x20));
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        infoWindow.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Hands the map over on the main looper, as the library does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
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
        // Markers are listed by title, or by coordinates when untitled; their icons and on-screen
        // positions are not drawn, unlike the library's map.
        for (Marker marker : map.getMarkers()) {
            String label = "\u25CF " + (marker.getTitle() != null ? marker.getTitle() : marker.getPosition().latitude + ", " + marker.getPosition().longitude);
            text.setFakeBoldText(marker.isInfoWindowShown());
            if (marker.isInfoWindowShown()) {
                if (marker.getSnippet() != null) {
                    label += " \u2014 " + marker.getSnippet();
                }
                float left = line / 4, top = y - line * 0.8f, right = line * 0.75f + text.measureText(label), bottom = y + line * 0.3f;
                infoWindow.setStyle(Paint.Style.FILL);
                infoWindow.setColor(Color.WHITE);
                canvas.drawRect(left, top, right, bottom, infoWindow);
                infoWindow.setStyle(Paint.Style.STROKE);
                infoWindow.setColor(Color.rgb(0x20, 0x30, 0x20));
                canvas.drawRect(left, top, right, bottom, infoWindow);
            }
            canvas.drawText(label, line / 2, y, text);
            y += line;
        }
    }
}
