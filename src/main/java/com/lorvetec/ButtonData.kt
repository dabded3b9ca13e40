/*
 * Holds two Int values for a button: its image and its name.
 */
package com.lorvetec

class ButtonData(val image: Int, val name: Int)
