package com.welbeno.carplate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.keyboard.CarPlateKeyboard;

/**
 * Licence plate input: one cell per character (province, then up to 7 letters and digits, the
 * eighth for new-energy plates), typed on a {@link CarPlateKeyboard} shown in the container given to
 * {@link #setKeyboardContainerLayout}. Every change is reported to the {@link InputListener}.
 */
public class LicenseView extends LinearLayout implements CarPlateKeyboard.KeyListener {

    /** Hears the plate typed so far; implement the one of the three names that suits. */
    public interface InputListener {
        default void onInputChanged(String plate) {
            onLicensePlateInput(plate);
        }

        default void onLicensePlateInput(String plate) {
            onCarChanged(plate);
        }

        default void onCarChanged(String plate) {
        }
    }

    private static final int MAX_LENGTH = 8;
    private final TextView[] cells = new TextView[MAX_LENGTH];
    private final StringBuilder content = new StringBuilder();
    private CarPlateKeyboard keyboard;
    private InputListener inputListener;

    public LicenseView(Context context) {
        this(context, null);
    }

    public LicenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundResource(R.drawable.bg_plate_cell);
            cell.setOnClickListener(v -> showKeyboard());
            cells[i] = cell;
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /** Puts the keyboard at the bottom of [layout]; it opens on the province keys. */
    public void setKeyboardContainerLayout(RelativeLayout layout) {
        keyboard = new CarPlateKeyboard(getContext());
        keyboard.setKeyListener(this);
        keyboard.attachTo(layout);
        updateKeyboard();
    }

    public void setContent(String plate) {
        content.setLength(0);
        if (plate != null) content.append(plate, 0, Math.min(plate.length(), MAX_LENGTH));
        update();
    }

    public String getContent() {
        return content.toString();
    }

    @Override
    public void onLetterSelected(String letter) {
        if (letter == null || content.length() >= MAX_LENGTH) return;
        content.append(letter);
        update();
    }

    @Override
    public void onDelete() {
        if (content.length() == 0) return;
        content.setLength(content.length() - 1);
        update();
    }

    private void showKeyboard() {
        if (keyboard != null) updateKeyboard();
    }

    private void update() {
        for (int i = 0; i < MAX_LENGTH; i++) {
            cells[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
            cells[i].setSelected(i == content.length());
        }
        if (keyboard != null) updateKeyboard();
        if (inputListener != null) inputListener.onInputChanged(content.toString());
    }

    /** Province keys for the first cell, letters and digits after it (the second cell takes letters only). */
    private void updateKeyboard() {
        keyboard.switchKeyboard(content.length() == 0 ? 0 : 1);
        keyboard.setNumberEnabled(content.length() != 1);
    }
}
