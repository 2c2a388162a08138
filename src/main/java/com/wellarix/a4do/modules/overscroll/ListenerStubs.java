/*
 * Empty implementations of the update and state listener interfaces, for places where a listener
 * object is needed but nothing should happen.
 */
package com.wellarix.a4do.modules.overscroll;

/**
 * listener stubs.
 */
public interface ListenerStubs {

    class OverScrollUpdateListenerStub implements IOverScrollUpdateListener {
        @Override
        public void onOverScrollUpdate(IOverScrollDecor decor, int dragState, float offset) {

        }
    }

    class OverScrollStateListenerStub implements IOverScrollStateListener {
        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {

        }
    }
}
