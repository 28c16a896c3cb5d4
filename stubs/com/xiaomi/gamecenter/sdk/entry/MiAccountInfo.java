// Stand-in for the game-center SDK (no sign-in service here): the signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
