/*
 * File names that AppDb's builder uses for the main database and its copy.
 */
package dmytro.palamarchuk.diary.db

const val DB_NAME = "database"
const val DB_COPY_NAME = "database_copy"
