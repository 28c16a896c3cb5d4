// Stand-in for the game-center SDK (no sign-in service here): the answer to miAppExit.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
