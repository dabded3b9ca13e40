/*
 * Names three direction choices: East, West or Direct.
 */
package com.lorvetec.Utils

enum class Direction {
    East,
    West,
    Direct
}
