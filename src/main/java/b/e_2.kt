/*
 * Defines an unchecked exception that can be created with or without a message.
 */
package b

class e_2 : RuntimeException {
    constructor()
    constructor(message: String) : super(message)
}
