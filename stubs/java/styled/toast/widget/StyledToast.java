// Stand-in for StyledToast (styled.toast.widget, a library not served here): shows an
// android.widget.Toast whose view is the text on a rounded background of the style's colour.
package styled.toast.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class StyledToast {

    public static class Style {
        private final int durationMs;
        private final int colorResId;

        public Style(int durationMs, int colorResId) {
            this.durationMs = durationMs;
            this.colorResId = colorResId;
        }
    }

    private final Activity activity;
    private final String text;
    private final Style style;
    private int durationMs;

    private StyledToast(Activity activity, String text, Style style) {
        this.activity = activity;
        this.text = text;
        this.style = style;
        this.durationMs = style.durationMs;
    }

    public static StyledToast make(Activity activity, String text, Style style) {
        return new StyledToast(activity, text, style);
    }

    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    public void show() {
        int color = activity.getResources().getColor(style.colorResId, activity.getTheme());
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(8 * density);

        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Dark text on a light colour, white text on a dark one.
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        view.setTextColor(brightness > 150 ? Color.BLACK : Color.WHITE);
        int padding = (int) (12 * density);
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        view.setBackground(background);

        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
