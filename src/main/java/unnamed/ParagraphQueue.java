/*
 * Keeps paragraphs in a singly linked list with a cursor. enqueue walks to the tail to append,
 * rewind and removeFirst move the cursor to the head and return its paragraph, and advance steps
 * the cursor on, returning null past the end.
 */
package unnamed;

public final class ParagraphQueue {
	private Node2 head;

	private Node2 current;

	public final void enqueue(Paragraph paragraph) {
		Node2 node = new Node2(paragraph, (byte) 0);
		Node2 last = this.head;
		if (last == null) {
			this.head = node;
		} else {
			while (last.next != null) {
				last = last.next;
			}

			last.next = node;
		}
	}

	public final Paragraph removeFirst() {
		if (this.head != null) {
			this.head = this.head.next;
		}
		return this.rewind();
	}

	public final Paragraph advance() {
		if (this.current != null) {
			this.current = this.current.next;
		}

		return ((this.current != null) ? this.current.paragraph : null);
	}

	public final Paragraph rewind() {
		Paragraph paragraph;
		if (this.head != null) {
			this.current = this.head;
			paragraph = this.head.paragraph;
		} else {
			paragraph = null;
		}
		return paragraph;
	}

	static final class Node2 {
		private Node2 next;

		private final Paragraph paragraph;

		/**
		 * The byte argument is not stored.
		 */
		Node2(Paragraph paragraph, byte unused) {
			this(paragraph);
		}

		private Node2(Paragraph paragraph) {
      this.paragraph = paragraph;
    }
	}
}
