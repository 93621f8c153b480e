/*
 * Abstract MIDlet base that adds no members; subclasses provide the lifecycle.
 */
package kxy.pay;

import javax.microedition.midlet.MIDlet;

public abstract class MyMIDlet extends MIDlet {
}
