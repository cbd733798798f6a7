package com.dallenix.android.ormapper;

/**
 * Interface of all objects implementing the visitor pattern.
 */
public interface IVisitorAcceptor {
	/**
	 * Hands this object to the visitor.
	 */
	void accept(IVisitor visitor) throws Exception;
}
