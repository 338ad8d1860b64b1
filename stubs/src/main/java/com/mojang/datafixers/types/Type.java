// Stand-in for DataFixerUpper's Type: only named as a parameter type (the mod passes null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
