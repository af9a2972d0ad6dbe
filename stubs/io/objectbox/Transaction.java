package io.objectbox;

/** Stand-in for ObjectBox's Transaction: the store a cursor works in; committing writes the store's file. */
public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }

    void commit() {
        store.save();
    }
}
