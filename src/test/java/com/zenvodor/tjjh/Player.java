package com.zenvodor.tjjh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * What the player does on the screen: finds a shown view (in any window: the activity, dialogs, popups) by its
 * text or its id name, clicks it or types into it, and reads the texts a window shows.
 */
public final class Player {

    private Player() {
    }

    /** The root views of the shown windows, topmost last. */
    static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                Player.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        roots.removeIf(root -> !root.isShown());
        return roots;
    }

    /**
     * Clicks the topmost shown view whose text is, or whose id is named (or numbered), {@code what} (failing those,
     * whose text starts with it); false if none.
     */
    public static boolean click(String what) {
        View view = find(what);
        if (view == null) {
            return false;
        }
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof AbsListView) && !item.isClickable()) {
            item = (View) item.getParent();
        }
        if (item.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) item.getParent();
            int position = list.getPositionForView(item);
            return list.performItemClick(item, position, list.getItemIdAtPosition(position));
        }
        // the tap reaches the clickable view under the finger (a check box toggles without a listener)
        item.performClick();
        return true;
    }

    /**
     * Types {@code text} into the topmost shown field whose id is named {@code id}; into a group of one-character
     * boxes (a code field), one character a box.
     */
    public static boolean type(String id, String text) {
        View view = find(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            return true;
        }
        if (view instanceof ViewGroup) {
            List<TextView> boxes = new ArrayList<>();
            collect(view, boxes);
            for (int i = 0; i < boxes.size() && i < text.length(); i++) {
                boxes.get(i).setText(text.substring(i, i + 1));
            }
            return !boxes.isEmpty();
        }
        return false;
    }

    /** The texts a view shows (visible TextViews, buttons and the hints of empty fields), separated by " | ". */
    public static String texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        StringBuilder out = new StringBuilder();
        for (TextView view : views) {
            CharSequence text = view.getText().length() == 0 && view instanceof EditText ? view.getHint() : view.getText();
            if (text != null && text.length() > 0) {
                out.append(out.length() == 0 ? "" : " | ").append(view instanceof EditText ? "[" + text + "]" : text);
            }
        }
        return out.toString();
    }

    private static View find(String what) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            // views built in code have only a number for an id
            int id = what.matches("\\d+") ? Integer.parseInt(what)
                    : root.getResources().getIdentifier(what, "id", root.getContext().getPackageName());
            View byId = id == 0 ? null : root.findViewById(id);
            if (byId != null && byId.isShown()) {
                return byId;
            }
            View byText = findText(root, what, false);
            if (byText != null) {
                return byText;
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View byStart = findText(roots.get(i), what, true);
            if (byStart != null) {
                return byStart;
            }
        }
        return null;
    }

    /** The first shown view under {@code view} whose text is {@code text} (with {@code start}: starts with it), or null. */
    public static View findText(View view, String text, boolean start) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && (start ? ((TextView) view).getText().toString().startsWith(text)
                : text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<TextView> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }
}
