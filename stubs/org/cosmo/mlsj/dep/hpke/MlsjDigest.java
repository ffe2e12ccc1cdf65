// Stand-in for the mlsj library's MlsjDigest, which no registry serves.
package org.cosmo.mlsj.dep.hpke;

public class MlsjDigest {

    public enum ID { SHA512 }
}
