// Stand-in of the game: the keys of the keyboard.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {}

    public enum Type {
        KEYSYM
    }

    public record Key(int code) {

        public int getValue() {
            return code;
        }
    }
}
