package com.dallenix.android.ormapper;

/**
 * The common interface of all visitors.
 */
public interface IVisitor {
	/**
	 * Called by an acceptor's accept with itself as argument.
	 */
	void visit(IVisitorAcceptor acceptor) throws Exception;
}
