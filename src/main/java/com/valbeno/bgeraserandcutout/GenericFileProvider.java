package com.valbeno.bgeraserandcutout;

import a.g.e.b_2;

/**
 * Declares no members of its own; all behavior comes from the superclass.
 */
public class GenericFileProvider extends b_2 {
}
