// Stand-in for the host platform's entity metadata.
package kd.bos.metadata.entity;

public class EntityMetadata {
}
