/*
 * Abstract MIDlet layer between MyMIDlet and the game, adding no members.
 */
package kxy.pay.easou;

import kxy.pay.MyMIDlet;

public abstract class EasouMIDlet extends MyMIDlet {

  }
