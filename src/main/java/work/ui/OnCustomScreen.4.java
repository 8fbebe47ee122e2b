package work.ui;

import base.tool.Utils;
import base.utils.MyInteger;
import base.utils.MyShort;
import java.util.Vector;

import work.api.Const;
import work.business.Business;
import work.business.PacketProcess;
import work.gameobj.ItemEx;
import work.map.MapWorld;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.MyGameCanvas;

public class OnCustomScreen extends CustomScreen implements LControlKey {
   public static int tx = 0;
   public static int ty = 0;
   public static int tempdraggedY = 0;
   public static int tempdraggedX = 0;
   private int tempPointerX;
   private int tempPointerY;
   private boolean PointerIsTrigger = false;
   public boolean pointerscreenScroll = false;
   public boolean isdragged = false;
   boolean isscroll = false;
   int about_maxW = 80;
   int about_maxH = 50;
   ScreenBase tsb = null;
   Vector v3 = new Vector();

   @Override
   public void pointerReleased(int x, int y) {
      // Releases that arrive within 500 ms of the screen being drawn are ignored unless
      // isdrawscreen is set. pointerPressed uses the same guard, so a press and its release are
      // dropped together.
      if (!isdrawscreen && System.currentTimeMillis() - this.wart_drawtime < 500L) {
         return;
      }

      // Only one release is swallowed inside the 50 ms window. Resetting delayTime to 0 lets the
      // next release through.
      if (System.currentTimeMillis() - CtrlManager.delayTime < 50L) {
         CtrlManager.delayTime = 0L;
         return;
      }

      if (CtrlManager.getInstance().QueryCustomScreen(3) != null) {
         GameScreen.getInstance().backTouch();
      }

      // Window families are keyed by id / 1000, except 253, which is matched by its full id.
      // Outside these families, two fixed hot zones act as keys: an 80x30 zone at xy[0],xy[3] and
      // a 67x67 zone at xy[8],xy[9].
      if (this.id != 253
         && this.id / 1000 != 109
         && this.id / 1000 != 2
         && this.id / 1000 != 10
         && this.id / 1000 != 114
         && this.id / 1000 != 3
         && this.id / 1000 != 210
         && this.id / 1000 != 46
         && this.id / 1000 != 110) {
         if (Utils.IsInRect(x, y, GameScreen.xy[0], GameScreen.xy[0] + 80, GameScreen.xy[3], GameScreen.xy[3] + 30)) {
            this.keyPressed(Const.KEY_VALUE[0]);
            return;
         }

         if (Utils.IsInRect(x, y, GameScreen.xy[8], GameScreen.xy[8] + 67, GameScreen.xy[9], GameScreen.xy[9] + 67)) {
            this.keyPressed(Const.KEY_VALUE[6]);
            return;
         }
      }

      // Families 6 and 87 close when the tap falls outside the window's bounds.
      if (!Utils.IsInRect(x, y, this.px, this.px + this.width, this.py, this.py + this.height) && (this.id / 1000 == 6 || this.id / 1000 == 87)) {
         CtrlManager.getInstance().closeCtrl(this.id / 1000);
      } else {
         if (this.m_pageString != null && !this.m_pageString.equals("")) {
            // The page label is centred on the screen. The 80 px to its left map to KEY_VALUE[2]
            // and the 80 px to its right map to KEY_VALUE[3]. For example, with cw 480 and a label
            // 40 px wide, the zones are x 140..220 and x 260..340.
            int x1 = (MyGameCanvas.cw >> 1) - (Const.fontSmall.stringWidth(this.m_pageString) >> 1);
            int y1 = this.py + this.height;
            if (Utils.IsInRect(x, y, x1 - 80, x1, y1 - 30, y1)) {
               this.keyPressed(Const.KEY_VALUE[2]);
               return;
            }

            x1 = (MyGameCanvas.cw >> 1) + (Const.fontSmall.stringWidth(this.m_pageString) >> 1);
            if (Utils.IsInRect(x, y, x1, x1 + 80, y1 - 30, y1)) {
               this.keyPressed(Const.KEY_VALUE[3]);
               return;
            }
         }

         boolean isLeftOrRight = true;
         // This list matches the one above except for family 3, which gets the fixed hot zones but
         // not the corner soft keys.
         if (this.id != 253
            && this.id / 1000 != 109
            && this.id / 1000 != 2
            && this.id / 1000 != 10
            && this.id / 1000 != 114
            && this.id / 1000 != 210
            && this.id / 1000 != 46
            && this.id / 1000 != 110) {
            isLeftOrRight = false;
         }

         if ((this.id / 1000 == 210 || this.id / 1000 == 46)
            && Utils.IsInRect(x, y, GameScreen.xy[0], GameScreen.xy[0] + 80, GameScreen.xy[3], GameScreen.xy[3] + 30)) {
            this.keyPressed(Const.KEY_VALUE[0]);
         } else {
            if (isLeftOrRight) {
               // The bottom-left corner, about_maxW by about_maxH (80x50), acts as a soft key. It
               // is not taken at the end of a scroll.
               if (x < this.about_maxW && y > MyGameCanvas.ch - this.about_maxH && !this.isscroll) {
                  this.keyPressed(Const.KEY_VALUE[1]);
                  return;
               }

               if (this.isRightSoft(x, y)) {
                  this.keyPressed(Const.KEY_VALUE[0]);
                  return;
               }
            }

            // This 32 px top-right corner applies to every draw_type up to 1 except -1, so other
            // negative types use it too.
            if (this.draw_type <= 1 && this.draw_type != -1 && x > this.px + this.width - 32 && y < this.py + 32 && y > this.py) {
               this.keyPressed(Const.KEY_VALUE[0]);
            } else {
               // PointerIsTrigger is set on press only when the press landed on the focused
               // control. A drag of more than 10 px clears it.
               if (this.getFocusControl() != null && this.PointerIsTrigger && !this.isscroll) {
                  if (this.getFocusControl().twice) {
                     this.getFocusControl().pointerReleased(x, y);
                     this.keyPressed(Const.KEY_VALUE[6]);
                  } else if (this.getFocusControl() instanceof Grid) {
                     this.getFocusControl().pointerReleased(x, y);
                  }
               } else {
                  if (this.getFocusControl() != null && this.getFocusControl() instanceof Grid) {
                     ((Grid)this.getFocusControl()).setGridTip();
                  }

                  if (50 == this.id / 1000) {
                     this.keyPressed(Const.KEY_VALUE[6]);
                  }
               }

               CustomScreen dialogWnd = null;
               switch (this.id / 1000) {
                  case 21:
                     if (this.getCtrl(21011).isVisible()) {
                        this.setFocusedId(21011);
                     } else if (this.getCtrl(21013).isVisible()) {
                        this.setFocusedId(21013);
                     } else if (this.getCtrl(21012).isVisible()) {
                        this.setFocusedId(21012);
                     }
                     break;
                  case 46:
                     this.m_Business.curMapPointMove(x, y, this);
                     break;
                  case 55:
                     dialogWnd = CtrlManager.getInstance().QueryCustomScreen(55);
                     if (dialogWnd != null) {
                        this.m_Business.dialogWndLoad(this, Business.avalDialTimes);
                     }
                     break;
                  case 210:
                     try {
                        MapWorld.getInstance().ChangeFouceCity(this, x, y);
                     } catch (Exception e) {
                     }
               }

               // Scroll state is reset only on this path. The early returns above leave isscroll
               // and isdragged as they were.
               this.PointerIsTrigger = true;
               this.pointerscreenScroll = false;
               this.isscroll = false;
               this.isdragged = false;
               // Families 28 and 29, or the exact id 30, close families 28 to 30 together on a tap
               // outside the switch object.
               if (this.id / 1000 == 28 || this.id / 1000 == 29 || this.id == 30) {
                  ScreenBase sb = this.getCtrl(28001);
                  if (sb != null && sb.isVisible() && !isswitchOBJ(sb, x, y, this)) {
                     for (int i = 0; i < 3; i++) {
                        CtrlManager.getInstance().closeCtrl(i + 28);
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public void pointerPressed(int x, int y) {
      this.setScreenScroll();
      if (this.isdrawscreen || System.currentTimeMillis() - this.wart_drawtime >= 500L) {
         this.tempPointerX = x;
         this.tempPointerY = y;
         if (this.getFocusControl() != null) {
            this.tsb = null;
            this.tsb = this.getNewfocus(x, y);
            if (this.tsb != null
               && this.tsb.getID() != this.getFocusControl().getID()
               && !this.getControlIsNewfocus(this.tsb)) {
               this.leftOrRight(this.tsb);
               this.PointerIsTrigger = false;
            }

            if (this.tsb != null && this.tsb == this.getFocusControl()) {
               this.PointerIsTrigger = true;
            } else if (this.tsb != null && this.getControlIsNewfocus(this.tsb)) {
               if (this.getFocusControl() != null) {
                  this.getFocusControl().setFocus(false);
               }

               // The old focus has already been cleared here. The new focus is not set, and the
               // press is not forwarded.
               if (ItemEx.isSplitItem) {
                  return;
               }

               this.setFocusControl(this.tsb);
               this.getFocusControl().setFocus(true);
               this.PointerIsTrigger = true;
            } else {
               this.PointerIsTrigger = false;
            }

            if (this.tsb != null) {
               // The press is forwarded with y shifted by scrolloffset into content coordinates.
               this.tsb.pointerPressed(x, this.scrolloffset + y);
            }
         }
      }
   }

   public boolean isRightSoft(int x, int y) {
      return x > MyGameCanvas.cw - this.about_maxW && y > MyGameCanvas.ch - this.about_maxH && !this.isscroll;
   }

   /**
    * A numeric title encodes a target: title / 10 is the control id, and a last digit of 1 means
    * KEY_VALUE[2], otherwise KEY_VALUE[3]. For example, "330011" targets control 33001 with
    * KEY_VALUE[2].
    */
   public void leftOrRight(ScreenBase tsb) {
      if (tsb instanceof TextEx && Utils.unmeralStringInt(((TextEx)tsb).title)) {
         if (this.getFocusControl().id == Integer.parseInt(((TextEx)tsb).title) / 10
            || this.getCtrl(Integer.parseInt(((TextEx)tsb).title) / 10) != null
               && this.getCtrl(Integer.parseInt(((TextEx)tsb).title) / 10).isVisible()) {
            if (this.getCtrl(Integer.parseInt(((TextEx)tsb).title) / 10) instanceof StringList) {
               if (this.getFocusControl().id != Integer.parseInt(((TextEx)tsb).title) / 10) {
                  this.setFocusControl(Integer.parseInt(((TextEx)tsb).title) / 10);
               }

               int key = Const.KEY_VALUE[3];
               if (Integer.parseInt(((TextEx)tsb).title) % 10 == 1) {
                  key = Const.KEY_VALUE[2];
               }

               this.keyPressed(key);
            }
         }
      }
   }

   @Override
   public void pointerDragged(int x, int y) {
      // Family 210 handles drags immediately. Other windows only record the position in the shared
      // static fields.
      if (this.id / 1000 == 210) {
         MapWorld.getInstance().worldMapDragged(x, y);
      } else {
         if (!this.isdrawscreen && System.currentTimeMillis() - this.wart_drawtime < 500L) {
            return;
         }

         if (Math.abs(y - this.tempPointerY) > 10 || Math.abs(x - this.tempPointerX) > 10) {
            this.PointerIsTrigger = false;
         }

         this.isdragged = true;
         tempdraggedX = x;
         tempdraggedY = y;
      }
   }

   public void updatepointerDragged(int x, int y, boolean isdragged) {
      // tx and ty hold the last processed position, so a repeated position is skipped.
      if (isdragged && (tx != x || ty != y)) {
         if (Math.abs(y - this.tempPointerY) > 10 || Math.abs(x - this.tempPointerX) > 10) {
            this.PointerIsTrigger = false;
            this.pointerscreenScroll = true;
         }

         int h2 = 0;
         if (this.draw_type != 3) {
            h2 = 45;
         }

         // For windows with mode bit 1 or 4, a drag in the 20 px strip at the right edge pages by
         // 60 px per step.
         if ((this.mode & 5) != 0) {
            if (x > this.px + this.width - 20 && this.scr_height > this.height - h2 && y != 0) {
               if (y - this.tempPointerY > 1) {
                  int h1 = this.height;
                  if (this.draw_type == 2) {
                     h1 -= 5;
                     h1 -= 40;
                  } else if (this.draw_type != -1) {
                     h1 -= 40;
                  }

                  this.scrolloffset += 60;
                  // The offset is clamped so that at least h1 of content stays visible. For
                  // example, with height 300 and draw_type 2, h1 is 255, and scr_height 500 caps
                  // the offset at 245.
                  if (this.scr_height - this.scrolloffset < h1) {
                     this.scrolloffset = this.scr_height - h1;
                  }

                  this.tempPointerY = y;
               } else if (y - this.tempPointerY < 1) {
                  this.scrolloffset -= 60;
                  if (this.scrolloffset < 0) {
                     this.scrolloffset = 0;
                  }

                  this.tempPointerY = y;
               }
            }
         } else if (this.getFocusControl() != null && this.tsb == this.getFocusControl() && y != 0) {
            this.getFocusControl().pointerDragged(x, y);
         }

         // A scrollable focused control shorter than ch - 60 keeps the drag to itself.
         if (this.getFocusControl() != null && this.getFocusControl().isScroll() && this.getFocusControl().height < MyGameCanvas.ch - 60) {
            this.pointerscreenScroll = false;
         }

         if (this.pointerscreenScroll && this.scr_height > this.height - h2 && tempdraggedY != 0) {
            int h1 = this.height;
            if (this.draw_type != 3) {
               if (this.draw_type == 2) {
                  h1 -= 5;
                  h1 -= 25;
               } else if (this.draw_type != -1) {
                  h1 -= 25;
               }
            }

            // Content follows the finger, so dragging down 15 px lowers the offset by 15.
            this.scrolloffset = this.scrolloffset - (y - this.tempPointerY);
            if (this.scr_height - this.scrolloffset < h1) {
               this.scrolloffset = this.scr_height - h1;
            }

            if (this.scrolloffset + this.scr_height < this.height - 25) {
               this.scrolloffset = this.height - 25 - this.scr_height;
            }

            // This clamp runs last, so zero wins over the other two limits.
            if (this.scrolloffset < 0) {
               this.scrolloffset = 0;
            }

            this.tempPointerY = y;
            this.pointerscreenScroll = false;
         }

         this.isscroll = true;
         // Clearing tempdraggedY stops the next call from scrolling the screen until
         // pointerDragged records a new position.
         tempdraggedY = 0;
         tx = x;
         ty = y;
      }
   }

   @Override
   public void notifyEventRrghtSoft() {
      // If rightID is set, packet 1608 reports id + rightID and the focused id. Otherwise the
      // family closes, and family 271 triggers the player action first.
      if (this.rightID != -1) {
         PacketProcess.getInstance().createPacket(1608, new MyShort((short)2), new MyInteger(this.id + this.rightID), new MyInteger(this.getfocusedID()));
      } else {
         if (this.id / 1000 == 271) {
            Engine.getInstance().triggerPlayerAction();
         }

         CtrlManager.getInstance().closeCtrl(this.id / 1000);
         this.m_BusinessTwo.setTipVisble(0);
      }
   }

   public void demokey() {
      if (this.getfocusedID() == 33003) {
         StringList list = (StringList)this.getFocusControl();
         if (list.isPar(list.getSel())) {
            int l = list.getStrSel();
            // v3 must hold a Vector at getStrSel's index. Selecting it toggles its rows in the
            // list.
            Vector vc = (Vector)this.v3.elementAt(l);
            if (!list.isExist(vc)) {
               list.insertEArray(vc, list.getSel());
            } else {
               list.delArray(vc, list.getSel());
            }
         }
      }
   }

   @Override
   public void notifyEventLeftOrRight(int clickKey, int wndId) {
      if (this.m_pageString != null && !this.m_pageString.equals("")) {
         ScreenBase focusedCtrl = this.getFocusControl();
         // Paging reacts only to a control with nameflag 4 and mode bit 8, a control with nameflag
         // 12 and mode bit 131072 or 4, or KEY_VALUE[7] or KEY_VALUE[8].
         if (focusedCtrl == null
            || (focusedCtrl.getNameflag() != 4 || (focusedCtrl.mode & 8) == 0)
               && (focusedCtrl.getNameflag() != 12 || (focusedCtrl.mode & 131072) == 0 && (focusedCtrl.mode & 4) == 0)
               && clickKey != Const.KEY_VALUE[7]
               && clickKey != Const.KEY_VALUE[8]) {
            return;
         }

         if (clickKey == Const.KEY_VALUE[7]) {
            clickKey = -3;
         } else if (clickKey == Const.KEY_VALUE[8]) {
            clickKey = -4;
         }

         // m_pageString must read "current/total". Without a slash, parseInt throws.
         int nowPage = Integer.parseInt(this.m_pageString.substring(0, this.m_pageString.indexOf("/")));
         int AllPage = Integer.parseInt(this.m_pageString.substring(this.m_pageString.indexOf("/") + 1));
         // Only -3 pages backward; every other key pages forward.
         int newPage = nowPage + (clickKey == -3 ? -1 : 1);
         if (newPage >= 1 && newPage <= AllPage) {
            // The packet carries wndId * 1000 - clickKey and the current page, not the new one.
            // For example, window 12 paging backward sends 12003.
            PacketProcess.getInstance()
               .createPacket(1608, new MyShort((short)2), new MyInteger(wndId * 1000 + -clickKey), new MyInteger(nowPage));
         } else if (newPage < 1) {
            CtrlManager.getInstance().MessageBox("已经是首页了", 1000L);
         } else {
            CtrlManager.getInstance().MessageBox("已经是最后一页了", 1000L);
         }
      }
   }
}
