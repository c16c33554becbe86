/*
 * Implements a list of IconItems in one of three choice modes: single (type 1), multiple (type 2),
 * or implicit (type 3), where the focused row is the selection. Fire and digit keys and item
 * commands check items through setItemSelected, except that fire toggles the focused item directly
 * in multiple mode. Outside implicit mode, an owning ItemForm is then notified of the change. In
 * implicit mode, a selection also fires the select command on the owning screen. initWith installs
 * the list as its own command handler, keeping the previous one to forward other commands.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class SelectionList extends ListBase implements CommandHandler {
    /**
     * These are item commands (type 8 is Command.ITEM) that initWith adds only in multiple mode.
     */
    public static final Command markCommand;
    public static final Command unmarkCommand;
    /**
     * Index of the checked item in single and implicit modes; clearSelection sets it to -1,
     * meaning none.
     */
    private int selectedIndex;
    private boolean multipleChoice;
    private int choiceMode;
    private boolean implicitMode;
    private Command selectCommand;
    private CommandHandler parentListener;

    static {
        markCommand = new Command("Mark", 8, 9);
        unmarkCommand = new Command("Unmark", 8, 10);
    }

    public SelectionList(String title, int listType, AttributeSet attrs) {
        this(title, listType, new String[0], (Image[]) null, attrs, false);
    }

    public SelectionList(String title, int listType, String[] labels, Image[] images, AttributeSet attrs, boolean handleArrows) {
        this(title, listType, buildItems(labels, images, listType, attrs), attrs, handleArrows);
    }

    public SelectionList(String title, int listType, IconItem[] items, AttributeSet attrs, boolean handleArrows) {
        super(title, false, attrs, -1);
        if (listType == 1) {
            ;
        } else if (listType == 2) {
            this.multipleChoice = true;
        } else {
            // Implicit mode is accepted only together with handleArrows; any other list type
            // throws IllegalArgumentException.
            if (listType != 3 || !handleArrows) {
                throw new IllegalArgumentException();
            }

            this.implicitMode = true;
            super.scrollPending = true;
        }

        this.choiceMode = listType;

        for (int i = 0; i < items.length; ++i) {
            this.addItem(items[i]);
        }

    }

    public static IconItem[] buildItems(String[] labels, Image[] images, int listType, AttributeSet attrs) {
        // Images are optional, but when given there must be exactly one per label.
        if (images != null && images.length != labels.length) {
            throw new IllegalArgumentException();
        } else {
            IconItem[] items = new IconItem[labels.length];

            for (int i = 0; i < labels.length; ++i) {
                Image img = null;
                if (images != null) {
                    img = images[i];
                }

                items[i] = new IconItem(labels[i], img, listType, attrs);
            }

            return items;
        }
    }

    public String getItemText(int itemIndex) {
        return ((IconItem) super.items.get(itemIndex)).getText();
    }

    public int addTextItem(String itemText, Image itemImage, AttributeSet attrs) {
        return this.addItemAndBind(new IconItem(itemText, itemImage, this.choiceMode, attrs), attrs);
    }

    public int addItem(IconItem item) {
        return this.addItemAndBind(item, (AttributeSet) null);
    }

    public int addItemAndBind(IconItem item, AttributeSet attrs) {
        super.appendItem((BaseItem2) item);
        if (attrs != null) {
            item.setStyle(attrs);
        }

        // The new item is appended last, so its index is the size minus one.
        return super.items.size() - 1;
    }

    public void clearSelection() {
        super.deleteAll();
        this.selectedIndex = -1;
    }

    public int getSelectedIndex() {
        // Multiple-choice and empty lists report -1. Implicit mode reports the focused row, so the
        // result follows the cursor without any item being checked.
        return !this.multipleChoice && super.items.size() != 0 ? (this.implicitMode ? super.focusedIndex : this.selectedIndex) : -1;
    }

    public void setItemSelected(int itemIndex, boolean selected) {
        if (this.multipleChoice) {
            ((IconItem) super.items.get(itemIndex)).setChecked(selected);
        } else {
            // In single and implicit modes a deselect request is ignored. The previous item is
            // unchecked only when another is checked.
            if (!selected) {
                return;
            }

            if (this.selectedIndex != -1) {
                ((IconItem) super.items.get(this.selectedIndex)).setChecked(false);
            }

            IconItem newItem = (IconItem) super.items.get(itemIndex);
            newItem.setChecked(true);
            this.selectedIndex = itemIndex;
            // While the list is shown, it scrolls to the new item at once if a refresh is already
            // pending; otherwise it records the item as the scroll target for later.
            if (super.shown) {
                if (super.refreshPending) {
                    super.scrollToItem(itemIndex, newItem, 0);
                } else {
                    super.scrollPending = true;
                    super.scrollTarget = itemIndex;
                }
            }
        }

        // A pending refresh is carried out here, and the flag is cleared first so it runs once.
        if (super.refreshPending) {
            super.refreshPending = false;
            super.refresh();
        }

    }

    public boolean handleKey(int key, int gameAction) {
        if (super.items.size() == 0) {
            return super.handleKey(key, gameAction);
        } else {
            int itemIndex = 0;
            // The base class handles keys first; this list acts only on keys the base class leaves
            // unhandled.
            boolean result = super.handleKey(key, gameAction);
            if (result) {
                return result;
            } else {
                // fire (game action 8) on anything but the '5' key
                if (gameAction == 8 && key != 53 && super.focusedIndex != -1) {
                    // Multiple mode flips the focused item's check mark; the other modes select
                    // it.
                    if (this.multipleChoice) {
                        ((IconItem) super.focusedItem).toggle();
                    } else {
                        this.setItemSelected(super.focusedIndex, true);
                    }

                    if (this.choiceMode != 3 && super.getScreen() instanceof ItemForm) {
                        super.notifyChanged();
                    }

                    if (this.implicitMode) {
                        ActionScreen sc = super.getScreen();
                        if (sc != null) {
                            // The list's own select command is preferred, with
                            // ChoiceScreen.cmdSelect as the fallback.
                            Command defaultCommand = this.selectCommand;
                            if (defaultCommand == null) {
                                defaultCommand = ChoiceScreen.cmdSelect;
                            }

                            sc.fireCommand(defaultCommand);
                        }
                    }

                    return true;
                } else {
                    // digit keys '1'..'9' pick the matching item directly
                    if (key >= 49 && key <= 57) {
                        // Key codes 49 to 57 are the characters 1 to 9, so key 3 (51) selects
                        // index 2. A digit past the last item falls through as unhandled.
                        itemIndex = key - 49;
                        if (itemIndex < super.items.size()) {
                            this.setItemSelected(itemIndex, true);
                            if (this.choiceMode != 3 && super.getScreen() instanceof ItemForm) {
                                super.notifyChanged();
                            }

                            if (this.implicitMode) {
                                ActionScreen sc = super.getScreen();
                                if (sc != null) {
                                    Command defaultCommand = this.selectCommand;
                                    if (defaultCommand == null) {
                                        defaultCommand = ChoiceScreen.cmdSelect;
                                    }

                                    sc.fireCommand(defaultCommand);
                                }
                            }

                            return true;
                        }
                    }

                    return result;
                }
            }
        }
    }

    public void setSelectCommand(Command command) {
        this.selectCommand = command;
    }

    public void initWith(AttributeSet attrs, boolean relayout) {
        super.initWith(attrs, relayout);
        if (this.choiceMode == 2) {
            this.addItemCommand(markCommand);
            this.addItemCommand(unmarkCommand);
        } else if (this.choiceMode == 1 && super.defaultItemCommand == null) {
            this.addItemCommand(ChoiceScreen.cmdSelect);
        }

        // The handler replaced here gets the commands this list does not handle.
        if (super.commandHandler != this) {
            this.parentListener = super.commandHandler;
        }
        super.commandHandler = this;
    }

    public void handleCommand(Command command, BaseItem2 item) {
        // Select, mark and the list's own select command all check the focused item. Unmark
        // unchecks it, which has an effect only in multiple mode.
        if (command != ChoiceScreen.cmdSelect && command != markCommand && command != this.selectCommand) {
            if (command == unmarkCommand) {
                if (super.focusedIndex != -1) {
                    this.setItemSelected(super.focusedIndex, false);
                    if (this.choiceMode != 3 && super.getScreen() instanceof ItemForm) {
                        super.notifyChanged();
                    }
                }
            } else if (this.parentListener != null) {
                // Any other command goes to the handler that was in place before initWith.
                this.parentListener.handleCommand(command, item);
            }
        } else if (super.focusedIndex != -1) {
            this.setItemSelected(super.focusedIndex, true);
            if (this.choiceMode != 3 && super.getScreen() instanceof ItemForm) {
                super.notifyChanged();
            }
        }

    }
}
