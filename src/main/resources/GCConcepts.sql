CREATE TABLE Employee (
    ID COUNTER PRIMARY KEY,
    FirstName TEXT(50),
    LastName TEXT(50),
    MiddleInitial TEXT(50),
    SocSecNum TEXT(50),
    PhoneNumber TEXT(50),
    Email TEXT(50),
    Address TEXT(50),
    City TEXT(50),
    State TEXT(50),
    ZipCode TEXT(50),
    JobSkills MEMO
);
INSERT INTO Employee (ID, FirstName, LastName, MiddleInitial, SocSecNum, PhoneNumber, Email, Address, City, State, ZipCode, JobSkills)
VALUES (1, 'Jane', 'Doe', 'Q', '123-45-6789', '555-0100', 'jane.doe@example.com', '1 Main Street', 'Springfield', 'IL', '62701', 'Welding,Typing');
