/*
 * Holds up to eight Item members and paints them in a row over two images, placed relative to the
 * renderer's clip origin; refresh drops members whose state is -1 or 6.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Item;
import unnamed.Renderer;

public final class ActorList {
  private int state;
  int spacing;
  private int baseY;
  private boolean full;
  Vector members;

  public ActorList() {
    this.members = new Vector();
  }

  public ActorList(int width, int height, int y) {
    this.members = new Vector();
    this.state = 1;
    this.spacing = 5;
    this.baseY = y;
  }

  /**
   * Member i goes at x + 30 + 24*i, so the third member (i = 2) sits 78 px right of x; facing is
   * forced to 1 on every paint.
   */
  public final void paint(Graphics g) {
    int x = Renderer.getClipX() + this.spacing;
    int y = Renderer.getClipY() + this.baseY;

    switch (this.state) {
      case 0: {
        Renderer.drawImage(0x14, x, y + 5, 100, 0);
      }
      break;
      case 1: {
        Renderer.drawImage(0x14, x, y + 5, 100, 0);
      }

    }
    Renderer.drawImage(0x15, x + 10, y, 100, 0);

    int[] values = new int[5];

    for (int i = 0; i < this.members.size(); i++) {
      Item member = (Item) this.members.elementAt(i);
      values[0] = x + 30 + i * 24;
      values[1] = y + 5;
      values[2] = member.state;
      values[3] = 100;
      member.applyValues(values);
      member.facing = 1;
      member.draw();
    }
  }

  public final void addItem(Item item) {
    // full is computed before the add, so it only becomes true on a call made when eight members
    // already exist, and that item is dropped.
    full = members.size() == 8;

    if (!full) {
      members.addElement(item);
    }
  }

  public final Vector getItems() {
    return this.members;
  }

  public final int size() {
    return members.size();
  }

  public final void refresh() {
    for (int i = 0; i < members.size(); i++) {
      Item member = (Item) members.elementAt(i);
      if (member.state == -1 || member.state == 6) {
        members.removeElement(member);
        // Steps back so the element shifted into slot i by the removal is not skipped.
        i--;
      }
    }
  }

}
