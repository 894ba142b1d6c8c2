// Stand-in for the AnyLayer library (per.goweii.anylayer): where a layer's content is placed.
package per.goweii.anylayer;

import android.view.Gravity;

public final class Alignment {
    private Alignment() {
    }

    public enum Direction {
        HORIZONTAL, VERTICAL
    }

    public enum Horizontal {
        /**
         * The library has more placements than these two per axis; here each one maps to a gravity
         * within the whole window.
         */
        CENTER(Gravity.CENTER_HORIZONTAL), ALIGN_RIGHT(Gravity.END);

        final int gravity;

        Horizontal(int gravity) {
            this.gravity = gravity;
        }
    }

    public enum Vertical {
        CENTER(Gravity.CENTER_VERTICAL), ALIGN_BOTTOM(Gravity.BOTTOM);

        final int gravity;

        Vertical(int gravity) {
            this.gravity = gravity;
        }
    }
}
