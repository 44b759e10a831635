package ca.barrenechea.widget.recyclerview.decoration;

import dmytro.palamarchuk.diary.ui.main.events.adapters.sticky_header.CustomStickyHeaderDecoration;

/**
 * Stand-in for header-decor's StickyHeaderDecoration (ca.barrenechea.header-decor, not served by
 * Maven): reserves space above the first item of each header group and draws the sticky headers
 * through the project's own CustomStickyHeaderDecoration; clearHeaderCache is inherited.
 */
public class StickyHeaderDecoration extends CustomStickyHeaderDecoration {

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        super(adapter);
    }
}
