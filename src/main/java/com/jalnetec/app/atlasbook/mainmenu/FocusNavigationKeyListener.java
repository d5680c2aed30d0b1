/*
 * Custom D-pad focus map for the main menu, moving focus between the controller's top, side and
 * bottom buttons and the three panels passed in. Each move is chosen by which view received the
 * key. Only the four direction keys on key-down are handled. Each of them returns true even when
 * the view matches no branch and focus stays put, so default focus search never runs for those
 * keys.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

class FocusNavigationKeyListener implements View.OnKeyListener {
    /**
     * The three panels form the middle row between bottomLeftButton and bottomRightButton for left
     * and right moves.
     */
    final RelativeLayout leftPanel;
    final RelativeLayout centerPanel;
    final RelativeLayout rightPanel;
    final MainMenuController owner;

    FocusNavigationKeyListener(MainMenuController owner, RelativeLayout leftPanel, RelativeLayout centerPanel, RelativeLayout rightPanel) {
        this.owner = owner;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Starts true so any direction key is consumed; only the default branch and non-down
        // actions reset it.
        boolean handled = true;
        // Only ACTION_DOWN is handled; key-up events and other keys return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // D-pad up. The left column skips hidden buttons and falls back to
                // topLeftButton; the panels and bottomRightButton go to rightLowerButton.
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Right column upward: rightLowerButton, then rightUpperButton, then
                    // topRightButton; topRightButton and topLeftButton themselves have no up
                    // target.
                    if (view == this.owner.rightUpperButton) {
                        this.owner.topRightButton.requestFocus();
                    } else if (view == this.owner.rightLowerButton) {
                        this.owner.rightUpperButton.requestFocus();
                    } else if (view == this.owner.leftUpperButton) {
                        this.owner.topLeftButton.requestFocus();
                    } else if (view == this.owner.leftLowerButton) {
                        // requestFocus on a view that is not visible fails, which is why
                        // visibility decides the target.
                        if (this.owner.leftUpperButton.getVisibility() == View.VISIBLE) {
                            this.owner.leftUpperButton.requestFocus();
                        } else {
                            this.owner.topLeftButton.requestFocus();
                        }
                    } else if (view == this.owner.bottomLeftButton) {
                        // Example: with leftLowerButton gone and leftUpperButton visible, up from
                        // bottomLeftButton lands on leftUpperButton; with both hidden it lands on
                        // topLeftButton.
                        if (this.owner.leftLowerButton.getVisibility() == View.VISIBLE) {
                            this.owner.leftLowerButton.requestFocus();
                        } else if (this.owner.leftUpperButton.getVisibility() == View.VISIBLE) {
                            this.owner.leftUpperButton.requestFocus();
                        } else {
                            this.owner.topLeftButton.requestFocus();
                        }
                    } else if (view == this.leftPanel) {
                        this.owner.rightLowerButton.requestFocus();
                    } else if (view == this.centerPanel) {
                        this.owner.rightLowerButton.requestFocus();
                    } else if (view == this.rightPanel) {
                        this.owner.rightLowerButton.requestFocus();
                    } else if (view == this.owner.bottomRightButton) {
                        this.owner.rightLowerButton.requestFocus();
                    }
                    break;
                // D-pad down. It reverses the up path and again skips hidden left-column
                // buttons, down to bottomLeftButton.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from topRightButton enters the right column; down from rightLowerButton
                    // leaves it for bottomRightButton.
                    if (view == this.owner.topRightButton) {
                        this.owner.rightUpperButton.requestFocus();
                    } else if (view == this.owner.topLeftButton) {
                        // Example: leftUpperButton hidden and leftLowerButton visible, so down
                        // from topLeftButton goes to leftLowerButton; with both hidden it goes
                        // straight to bottomLeftButton.
                        if (this.owner.leftUpperButton.getVisibility() == View.VISIBLE) {
                            this.owner.leftUpperButton.requestFocus();
                        } else if (this.owner.leftLowerButton.getVisibility() == View.VISIBLE) {
                            this.owner.leftLowerButton.requestFocus();
                        } else {
                            this.owner.bottomLeftButton.requestFocus();
                        }
                    } else if (view == this.owner.rightUpperButton) {
                        this.owner.rightLowerButton.requestFocus();
                    } else if (view == this.owner.rightLowerButton) {
                        this.owner.bottomRightButton.requestFocus();
                    } else if (view == this.owner.leftUpperButton) {
                        if (this.owner.leftLowerButton.getVisibility() == View.VISIBLE) {
                            this.owner.leftLowerButton.requestFocus();
                        } else {
                            this.owner.bottomLeftButton.requestFocus();
                        }
                    } else if (view == this.owner.leftLowerButton) {
                        // bottomLeftButton's visibility is never checked, so it must stay visible
                        // for these moves to land.
                        this.owner.bottomLeftButton.requestFocus();
                    }
                    // Down from a panel or a bottom button matches no branch, so focus stays and
                    // the key is still consumed.
                    break;
                // D-pad left, along the row bottomLeft, leftPanel, centerPanel, rightPanel,
                // bottomRight; topRight goes to topLeft.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (view == this.owner.topRightButton) {
                        this.owner.topLeftButton.requestFocus();
                    } else if (view == this.leftPanel) {
                        this.owner.bottomLeftButton.requestFocus();
                    } else if (view == this.centerPanel) {
                        this.leftPanel.requestFocus();
                    } else if (view == this.rightPanel) {
                        this.centerPanel.requestFocus();
                    } else if (view == this.owner.bottomRightButton) {
                        this.rightPanel.requestFocus();
                    }
                    // Left from any other view, such as the side buttons or bottomLeftButton,
                    // keeps focus where it is.
                    break;
                // D-pad right, along the same row and top pair in the other direction.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (view == this.owner.topLeftButton) {
                        this.owner.topRightButton.requestFocus();
                    } else if (view == this.owner.bottomLeftButton) {
                        this.leftPanel.requestFocus();
                    } else if (view == this.leftPanel) {
                        this.centerPanel.requestFocus();
                    } else if (view == this.centerPanel) {
                        this.rightPanel.requestFocus();
                    } else if (view == this.rightPanel) {
                        this.owner.bottomRightButton.requestFocus();
                    }
                    // Right from bottomRightButton or topRightButton has no target, so the row
                    // ends there and the key is still consumed.
                    break;
                default:
                    // Non-direction keys, including center and enter, return false so the focused
                    // view handles them itself.
                    handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }
}
