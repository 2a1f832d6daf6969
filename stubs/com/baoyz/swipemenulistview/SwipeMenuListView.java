/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry here
 * serves; written from this app's callers. A ListView whose rows show, after a swipe to the left,
 * the menu that the creator builds beside the row's own view; a tap on an item calls the listener
 * with the row's position, the menu and the item's index, and closes the menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private BaseAdapter rows;
    private int openPosition = INVALID_POSITION;
    private SwipeMenu openMenu;
    private float downX, downY;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Each row is the adapter's own view, followed by the open menu's items on the open row.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(getContext());
                }
                View content = adapter.getView(position, row.getChildCount() > 0 ? row.getChildAt(0) : null, row);
                row.removeAllViews();
                row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                if (position == openPosition) {
                    addMenuItems(row, position);
                }
                return row;
            }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rows.notifyDataSetInvalidated();
            }
        });
        super.setAdapter(rows);
    }

    private void addMenuItems(LinearLayout row, final int position) {
        final SwipeMenu menu = openMenu;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView view = new ImageView(getContext());
            view.setBackground(item.background);
            view.setImageResource(item.icon);
            view.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPosition = INVALID_POSITION;
                    rows.notifyDataSetChanged();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A move to the left, longer than the touch slop and than the vertical move, opens the menu of
     * the row where it began; that gesture is then cancelled, so it is no click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && menuCreator != null) {
            float dx = downX - ev.getX();
            int position = pointToPosition((int) downX, (int) downY);
            if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && dx > Math.abs(ev.getY() - downY) && position != INVALID_POSITION) {
                openMenu = new SwipeMenu();
                menuCreator.create(openMenu);
                openPosition = position;
                rows.notifyDataSetChanged();
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
