// Stand-in for the mlsj library's InvalidArgument, which no registry serves.
package org.cosmo.mlsj.errors;

public class InvalidArgument extends Exception {

    public InvalidArgument(Throwable cause) {
        super(cause);
    }
}
