/*
 * Stand-in for VerticalTabLayout's ITabView: the title (text, colours when selected and not, size)
 * of a tab; badges and icons are the adapter's nulls.
 */
package q.rorbin.verticaltablayout.widget;

/**
 * TabTitle copies the Builder's values at build, unset ones keeping its defaults; TabBadge and
 * TabIcon are empty here, unlike the library's.
 */
public interface ITabView {

    class TabTitle {
        public final String content;
        public final int selectedColor;
        public final int normalColor;
        public final int textSize;

        TabTitle(Builder b) {
            content = b.content;
            selectedColor = b.selectedColor;
            normalColor = b.normalColor;
            textSize = b.textSize;
        }

        public static class Builder {
            private String content = "";
            private int selectedColor = 0xFFFFFFFF;
            private int normalColor = 0xFF999999;
            private int textSize = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int selected, int normal) {
                selectedColor = selected;
                normalColor = normal;
                return this;
            }

            public Builder setTextSize(int sp) {
                textSize = sp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    class TabBadge {
    }

    class TabIcon {
    }
}
