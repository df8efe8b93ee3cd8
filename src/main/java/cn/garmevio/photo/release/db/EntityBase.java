package cn.garmevio.photo.release.db;

/**
 * Base of the release tables: each row has an integer id that the database gives.
 */
public abstract class EntityBase {

	public abstract int getId();

	public abstract void setId(int id);
}
