/*
 * Final class that declares no members, so it carries no state.
 */
package com.velvador.cleaner.cpuoverheat;

public final class EmptyHolder {
}
