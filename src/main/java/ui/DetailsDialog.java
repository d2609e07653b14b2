package ui;

public final class DetailsDialog {
}
