/*
 * Lays out the items of a ListBase in left-to-right rows and moves focus between those rows.
 * update resets all row state and passes each item to addItem. addItem measures the item and
 * closes the current row when a break flag is set or the item would not fit. flushLine then sets
 * each item's posX and posY and stores the row in lines. draw and getItemForKey read only those
 * stored rows, so update must run before either gives a useful result. Up and down keys pick the
 * nearest item by horizontal centre, and focusX holds that centre across repeated vertical moves.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Writes the inherited fields menu, wrapAround, active, rowY, maxWidth and scrollMode, and only
 * reads gapX and gapY.
 */
public class LayoutGroup extends ItemGridLayout {
   /**
    * Finished rows from top to bottom; each element is a StringList of BaseItem2 entries, which is
    * how draw and getItemForKey cast them.
    */
   private StringList lines;
   /**
    * The row being filled; flushLine moves it into lines and puts a fresh list in its place.
    */
   private StringList currentLine;
   /**
    * The item widths in currentLine plus one gapX between each neighbouring pair.
    */
   private int lineWidth;
   private int lineHeight;
   /**
    * A value of -1 means no remembered column; a left or right move sets it back to -1.
    */
   private int focusX = -1;
   /**
    * The top of the next row as flushLine's first placement loop uses it, advanced by lineHeight
    * plus gapY for each row.
    */
   private int yOffset;

   public void update(BaseItem2 item, int width, int height) {
      ListBase list = (ListBase)item;
      this.menu = list;
      BaseItem2[] items = list.getItems();
      this.wrapAround = list.wrap;
      this.lineHeight = 0;
      this.lineWidth = 0;
      this.maxWidth = 0;
      this.rowY = 0;
      this.currentLine = new StringList();
      this.lines = new StringList();
      boolean anyFocusable = false;
      this.yOffset = 0;

      // anyFocusable is the only thing that decides scrollMode after the loop.
      for(int idx = 0; idx < items.length; ++idx) {
         BaseItem2 entry = items[idx];
         if (entry.focusable != 0) {
            anyFocusable = true;
         }

         this.addItem(idx, entry, width, height);
      }

      // The last row has no overflow to close it, so it is closed here with flags 0: left-aligned,
      // no resize and no vertical-alignment pass.
      this.flushLine(height, 0);
      if (!anyFocusable) {
         this.scrollMode = 0;
      } else {
         this.scrollMode = 3;
      }

   }

   /**
    * The limit tested against the row width is the height argument, the same value flushLine
    * spreads the row over.
    */
   public void addItem(int idx, BaseItem2 item, int width, int height) {
      int flags = item.getFlags();
      boolean flagSet = (flags & 2048) == 2048;
      // Measure the item with the stretch flag cleared, then restore it
      if (flagSet) {
         item.setFlags(flags ^ 2048);
      }

      // While active is set, the first focusable item reached goes to focusItem, and clearing
      // active stops any later item from getting it.
      if (this.active && item.focusable != 0) {
         this.focusItem(idx, item);
         this.active = false;
      }

      int itemWidth = item.measureWidth(width, height);
      int itemHeight = item.measureHeight(width, height);
      if (flagSet) {
         item.setFlags(flags);
      }

      // Bit 256, bit 2048 or overflow closes the row before this item. With lineWidth 72, gapX 2,
      // itemWidth 50 and a limit of 120, the sum is 124 > 120, so the row closes. The closed row
      // is aligned by this incoming item's flags. An item wider than the limit is still placed on
      // an empty row, because flushLine ignores an empty row.
      if (256 == (flags & 256) || flagSet || this.lineWidth + this.gapX + itemWidth > height) {
         this.flushLine(height, flags);
      }

      // The gap counts only from the second item on: widths 30 then 40 with gapX 2 give 30, then
      // 72.
      this.lineWidth += itemWidth;
      if (this.currentLine.size() == 0) {
         this.lineHeight = itemHeight;
      } else {
         if (this.lineHeight < itemHeight) {
            this.lineHeight = itemHeight;
         }

         this.lineWidth += this.gapX;
      }

      this.currentLine.add(item);
      // Bit 512 closes the row right after this item, again using this item's flags.
      if (512 == (flags & 512)) {
         this.flushLine(height, flags);
      }

   }

   private void flushLine(int height, int flags) {
      if (this.currentLine.size() != 0) {
         // Room left after the gaps and widths: a limit of 120, gapX 2 and widths 30 and 40 give
         // 118, then 48. The value goes negative when the row overflows.
         int remaining = height - (this.currentLine.size() - 1) * this.gapX;
         int spare = 0;
         int rowTop = this.yOffset;
         int rowBottom = rowTop + this.lineHeight;
         // yOffset moves on before placement, so rowTop still holds this row's top.
         this.yOffset = this.yOffset + this.lineHeight + this.gapY;
         int offset = 0;

         for(int j = 0; j < this.currentLine.size(); ++j) {
            BaseItem2 item = (BaseItem2)this.currentLine.get(j);
            item.posY = rowTop;
            item.posX = offset;
            // The room from offset to the limit goes to resize. width is read after that call, so
            // whatever resize leaves in it counts towards offset and remaining.
            if (2048 == (flags & 2048)) {
               item.resize(height - offset, height - offset);
            }

            offset += item.width;
            remaining -= item.width;
         }

         BaseItem2 firstItem = (BaseItem2)this.currentLine.get(0);
         int startX = 0;
         // Horizontal alignment: 2 = right, 3 = centre
         switch(flags & 3) {
         // Case 2 falls through to the break. Values 0 and 1 leave startX at 0, and a negative
         // remaining pushes a right-aligned or centred row left of zero.
         case 2:
            startX = remaining;
         default:
            break;
         case 3:
            startX = remaining >> 1;
         }

         // This pass overwrites the posX set above and adds gapX between items. With remaining 48
         // and centring, the items start at 24 and at 24 + 30 + 2 = 56.
         for(int j = 0; j < this.currentLine.size(); ++j) {
            BaseItem2 entry = (BaseItem2)this.currentLine.get(j);
            entry.posX = startX;
            startX += entry.width + this.gapX;
            // Only with bit 8192 does posY move from the yOffset top to rowY. Bits 48 then choose
            // bottom (32) or centre (48), and 16 alone leaves the item at the top.
            if (8192 == (flags & 8192)) {
               entry.posY = this.rowY;
               if (0 != (flags & 48)) {
                  switch(flags & 48) {
                  case 32:
                     entry.posY += this.lineHeight - entry.height;
                     break;
                  case 48:
                     // Subtraction binds before the shift, so lineHeight 20 and height 12 give an
                     // offset of 4.
                     entry.posY += this.lineHeight - entry.height >> 1;
                  }
               }
            }
         }

         // lines is still empty while the first row is closed, so the first row adds no gap: with
         // gapY 2 and heights 10 then 12, rowY goes 0, 10, 24.
         if (this.lines.size() == 0) {
            this.rowY += this.lineHeight;
         } else {
            this.rowY += this.gapY + this.lineHeight;
         }

         if (this.lineWidth > this.maxWidth) {
            this.maxWidth = this.lineWidth;
         }

         this.lines.add(this.currentLine);
         this.lineWidth = 0;
         this.lineHeight = 0;
         this.currentLine = new StringList();
      }

   }

   /**
    * Reads the clip rectangle once and gives it to paintIfVisible for each item. Each item's
    * horizontal span is clamped to minX and maxX.
    */
   public void draw(BaseItem2 item, int x, int y, int minX, int maxX, Graphics graphics) {
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();

      for(int rowIndex = 0; rowIndex < this.lines.size(); ++rowIndex) {
         StringList line = (StringList)this.lines.get(rowIndex);

         for(int col = 0; col < line.size(); ++col) {
            BaseItem2 entry = (BaseItem2)line.get(col);
            int itemX = x + entry.posX;
            this.paintIfVisible(entry, rowIndex, itemX, y + entry.posY, Math.max(minX, itemX), Math.min(maxX, itemX + entry.width), clipX, clipY, clipWidth, clipHeight, graphics);
         }
      }

   }

   /**
    * Returns the item that focus moves to for this key, or null when there are no rows or nothing
    * lies in that direction.
    */
   public BaseItem2 getItemForKey(int keyCode, int gameAction) {
      if (this.lines.size() == 0) {
         return null;
      } else {
         BaseItem2[] items = this.menu.getItems();
         int i;
         // An out-of-range selection goes to the lowest-index focusable item, whatever key was
         // pressed.
         if (this.selectedIndex >= items.length) {
            for(i = 0; i < items.length; ++i) {
               if (items[i].focusable != 0) {
                  this.notifyFocus(i, items[i], gameAction);
                  return items[i];
               }
            }
         }

         BaseItem2 item = items[this.selectedIndex];
         int row = 0;
         int centerX = 0;

         // Setting i to 10000 ends the outer loop, because break leaves only the inner one. If the
         // selected item is in no row, row and centerX stay 0.
         for(i = 0; i < this.lines.size(); ++i) {
            StringList line = (StringList)this.lines.get(i);

            for(int j = 0; j < line.size(); ++j) {
               BaseItem2 entry = (BaseItem2)line.get(j);
               if (entry == item) {
                  row = i;
                  centerX = entry.posX + (entry.width >> 1);
                  i = 10000;
                  break;
               }
            }
         }

         // Game actions triggered by the digit keys '2', '8', '6' and '4' are ignored
         BaseItem2 next = null;
         // Game action 1 is Canvas.UP. focusX is fixed on the first vertical move, so a run of up
         // and down presses stays near one column. Rows with no focusable item are skipped.
         if (gameAction == 1 && keyCode != 50) {
            if (this.focusX == -1) {
               this.focusX = centerX;
            }

            while(row > 0) {
               --row;
               next = this.findNearest((StringList)this.lines.get(row), this.focusX);
               if (next != null) {
                  break;
               }
            }
         } else if (gameAction == 6 && keyCode != 56) {
            if (this.focusX == -1) {
               this.focusX = centerX;
            }

            while(row < this.lines.size() - 1) {
               ++row;
               next = this.findNearest((StringList)this.lines.get(row), this.focusX);
               if (next != null) {
                  break;
               }
            }
         } else if (gameAction == 5 && keyCode != 54) {
            this.focusX = -1;
            next = this.findNextItem(items, true, 1, false);
         } else if (gameAction == 2 && keyCode != 52) {
            this.focusX = -1;
            next = this.findNextItem(items, false, 1, false);
         }

         // The item's index goes to notifyFocus. An item not found in items is still returned,
         // without that call.
         if (next != null) {
            for(i = 0; i < items.length; ++i) {
               if (items[i] == next) {
                  this.notifyFocus(i, next, gameAction);
                  return next;
               }
            }

            return next;
         } else {
            if (this.selectedIndex >= items.length) {
               for(i = 0; i < items.length; ++i) {
                  BaseItem2 entry = items[i];
                  if (entry.focusable != 0) {
                     this.notifyFocus(i, entry, gameAction);
                     return entry;
                  }
               }
            }

            return next;
         }
      }
   }

   /**
    * Returns the focusable entry whose centre is closest to x, or null if the row has none. For x
    * 50 and centres 20 and 70, the distances are 30 and 20, so the second entry wins. Ties keep
    * the earlier entry because the test is strict. No entry 60000 or more away can be chosen.
    */
   private BaseItem2 findNearest(StringList line, int x) {
      BaseItem2 best = null;
      Object sl = null;
      int bestDist = 60000;
      int spareA = 0;
      int spareB = 0;

      for(int j = 0; j < line.size(); ++j) {
         BaseItem2 entry = (BaseItem2)line.get(j);
         if (entry.focusable != 0) {
            int dist = x - (entry.posX + (entry.width >> 1));
            if (dist < 0) {
               dist = -dist;
            }

            if (dist < bestDist) {
               bestDist = dist;
               best = entry;
            }
         }
      }

      return best;
   }
}
